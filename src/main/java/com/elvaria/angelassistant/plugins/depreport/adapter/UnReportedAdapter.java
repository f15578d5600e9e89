/*
 * Supplies the list adapter for ReportEntity rows. Each getViewHolder call returns a new
 * UnReportedHolder bound to the context inherited from BaseHolderAdapter.
 */
package com.elvaria.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
import com.elvaria.angelassistant.plugins.depreport.holder.UnReportedHolder;

public class UnReportedAdapter extends BaseHolderAdapter<ReportEntity> {

	public UnReportedAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ReportEntity> getViewHolder() {
		return new UnReportedHolder(context);
	}
}
