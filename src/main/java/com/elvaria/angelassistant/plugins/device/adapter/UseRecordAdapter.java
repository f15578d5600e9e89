/*
 * Adapts a list of UseRecordEntity items for display: each getViewHolder call gives
 * BaseHolderAdapter a new UseRecordHolder, built with the inherited context, which inflates and
 * fills the row view.
 */
package com.elvaria.angelassistant.plugins.device.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.device.bean.UseRecordEntity;
import com.elvaria.angelassistant.plugins.device.holder.UseRecordHolder;

public class UseRecordAdapter extends BaseHolderAdapter<UseRecordEntity>{

	public UseRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<UseRecordEntity> getViewHolder() {
		return new UseRecordHolder(context);
	}

}
