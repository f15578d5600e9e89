/*
 * Supplies WatchingRecordEntity rows to a list through BaseHolderAdapter, which handles the rows.
 * The only thing defined here is the holder type, and each getViewHolder call returns a new
 * StudioRecordHolder built with the stored context.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.WatchingRecordEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.StudioRecordHolder;

public class StudioRecordAdapter extends BaseHolderAdapter<WatchingRecordEntity>{

	public StudioRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<WatchingRecordEntity> getViewHolder() {
		return new StudioRecordHolder(context);
	}
}
