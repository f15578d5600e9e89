/*
 * Supplies MonthExamEntity rows to BaseHolderAdapter, which gets its row holders from
 * getViewHolder.
 */
package com.elvaria.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MonthExamEntity;
import com.elvaria.angelassistant.plugins.advanceapply.holder.MonthExamHolder;

public class MonthExamAdapter extends BaseHolderAdapter<MonthExamEntity> {

	public MonthExamAdapter(Context context) {
		super(context);
	}

	/**
	 * Each new MonthExamHolder gets the context field inherited from the base adapter.
	 */
	@Override
	protected ViewReusability<MonthExamEntity> getViewHolder() {
		return new MonthExamHolder(context);
	}

}
