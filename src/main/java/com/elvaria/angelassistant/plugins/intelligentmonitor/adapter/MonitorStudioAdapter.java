/*
 * Adapts MonitorEntity items for a list through BaseHolderAdapter, with rows built and filled by
 * MonitorStudioHolder.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.holder.MonitorStudioHolder;

/**
 * 录播室--监控
 */
public class MonitorStudioAdapter extends BaseHolderAdapter<MonitorEntity> {

	public MonitorStudioAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<MonitorEntity> getViewHolder() {
		// Each call gives a separate holder, since a MonitorStudioHolder keeps the views of its
		// own inflated layout in fields.
		return new MonitorStudioHolder(context);
	}

}
