/*
 * Supplies list rows for AffairFileList items by handing BaseHolderAdapter a new AffairFileHolder
 * per row, built with this adapter's context and the base image URL given at construction.
 */
package com.elvaria.angelassistant.plugins.affair.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.affair.bean.AffairFileList;
import com.elvaria.angelassistant.plugins.affair.holder.AffairFileHolder;

public class AffairFileAdapter extends BaseHolderAdapter<AffairFileList> {

	private String imageUrl;
	
	public AffairFileAdapter(Context context, String imageUrl) {
		super(context);
		this.imageUrl = imageUrl;
	}

	@Override
	protected ViewReusability<AffairFileList> getViewHolder() {
		return new AffairFileHolder(context, imageUrl);
	}

}
