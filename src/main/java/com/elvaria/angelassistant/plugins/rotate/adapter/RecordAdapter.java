/*
 * Supplies record entities to a list through BaseHolderAdapter, which asks getViewHolder for a
 * RecordHolder to build and fill rows. The role flag and role title given to the constructor are
 * passed to each holder it creates.
 */
package com.elvaria.angelassistant.plugins.rotate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.rotate.bean.RecordEntity;
import com.elvaria.angelassistant.plugins.rotate.holder.RecordHolder;

public class RecordAdapter extends BaseHolderAdapter<RecordEntity> {
	//角色标识
	private String roleGroup = null;
	//角色名称
	private String functionTitle = null;

	public RecordAdapter(Context context,String roleGroup,String functionTitle) {
		super(context);
		this.roleGroup = roleGroup;
		this.functionTitle = functionTitle;
	}

	@Override
	protected ViewReusability<RecordEntity> getViewHolder() {

		// A new holder is made on each call, and each one gets the same role values and context.
		return new RecordHolder(roleGroup,functionTitle,context);
	}

}
