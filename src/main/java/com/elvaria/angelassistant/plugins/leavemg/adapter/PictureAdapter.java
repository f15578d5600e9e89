/*
 * Supplies PictureHolder as the row holder for a BaseHolderAdapter over FileImageEntity items.
 */
package com.elvaria.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.elvaria.angelassistant.plugins.leavemg.holder.PictureHolder;

public class PictureAdapter extends BaseHolderAdapter<FileImageEntity> {

	public PictureAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<FileImageEntity> getViewHolder() {
		// Each call creates a fresh holder bound to the inherited context field.
		return new PictureHolder(context);
	}

}
