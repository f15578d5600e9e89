/*
 * Adapts MonitorEntity items for a list through BaseHolderAdapter, using ElectronPlateHolder to
 * build and fill each row.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.holder.ElectronPlateHolder;

public class ElectronPlateAdapter extends BaseHolderAdapter<MonitorEntity> {

	public ElectronPlateAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<MonitorEntity> getViewHolder() {
		// A new holder per call, because each ElectronPlateHolder keeps the views it inflated in
		// its own fields.
		return new ElectronPlateHolder(context);
	}
}
