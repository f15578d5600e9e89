/*
 * Supplies the list adapter for ReportEntity rows. getViewHolder returns a fresh ReportedHolder on
 * the inherited context, and ReportedFragment feeds this adapter its list through setDataSet.
 */
package com.elvaria.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
import com.elvaria.angelassistant.plugins.depreport.holder.ReportedHolder;

public class ReportedAdapter extends BaseHolderAdapter<ReportEntity> {

	public ReportedAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ReportEntity> getViewHolder() {
		return new ReportedHolder(context);
	}
}
