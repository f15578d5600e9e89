/*
 * Adapter for a list of exam schedule rows; getViewHolder returns a new ExamScheduleHolder bound
 * to the adapter's context, which the holder needs for its row background colours.
 */
package com.elvaria.angelassistant.plugins.exammonitor.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.exammonitor.bean.ExamScheduleEntity;
import com.elvaria.angelassistant.plugins.exammonitor.holder.ExamScheduleHolder;

public class ExamScheduleAdapter extends BaseHolderAdapter<ExamScheduleEntity> {

	public ExamScheduleAdapter(Context context) {
		super(context);
	}
	@Override
	protected ViewReusability<ExamScheduleEntity> getViewHolder() {
		return new ExamScheduleHolder(context);
	}
}
