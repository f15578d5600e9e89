/*
 * Supplies ExamSummaryEntity rows to BaseHolderAdapter, which gets its row holders from
 * getViewHolder.
 */
package com.elvaria.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ExamSummaryEntity;
import com.elvaria.angelassistant.plugins.advanceapply.holder.ExamSummaryHolder;

public class ExamSummaryAdapter extends BaseHolderAdapter<ExamSummaryEntity> {

	public ExamSummaryAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Each ExamSummaryHolder is created with no arguments, so it receives no context from the
	 * adapter.
	 */
	@Override
	protected ViewReusability<ExamSummaryEntity> getViewHolder() {
		return new ExamSummaryHolder();
	}

}
