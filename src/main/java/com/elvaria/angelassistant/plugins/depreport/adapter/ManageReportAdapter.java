/*
 * Supplies the list adapter for DepReportEntity rows. Each getViewHolder call returns a new
 * ManageReportHolder bound to the inherited context, and the rest comes from BaseHolderAdapter.
 */
package com.elvaria.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.elvaria.angelassistant.plugins.depreport.holder.ManageReportHolder;

public class ManageReportAdapter extends BaseHolderAdapter<DepReportEntity> {

	public ManageReportAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<DepReportEntity> getViewHolder() {
		return new ManageReportHolder(context);
	}
}
