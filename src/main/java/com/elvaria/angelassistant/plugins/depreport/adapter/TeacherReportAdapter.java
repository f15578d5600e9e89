/*
 * Supplies the list adapter for ReportEntity rows. Each getViewHolder call returns a new
 * TeacherReportHolder given both the inherited context and the type string from the constructor.
 */
package com.elvaria.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
import com.elvaria.angelassistant.plugins.depreport.holder.TeacherReportHolder;

public class TeacherReportAdapter extends BaseHolderAdapter<ReportEntity> {

	/**
	 * Fixed for the adapter's lifetime, so every holder it creates receives the same value.
	 */
	private String type;
	public TeacherReportAdapter(Context context, String type) {
		super(context);
		this.type = type;
	}

	@Override
	protected ViewReusability<ReportEntity> getViewHolder() {
		return new TeacherReportHolder(context,type);
	}
}
