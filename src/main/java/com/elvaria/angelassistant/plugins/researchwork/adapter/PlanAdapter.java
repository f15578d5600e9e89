/*
 * Adapts AuditingRecordEntity items, the same item type as AuditingRecordAdapter, but its rows use
 * PlanHolder, which is built without a context.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.elvaria.angelassistant.plugins.researchwork.holder.PlanHolder;

/**
 * 审核记录适配器 类似于审核记录
 * 
 * 
 */
public class PlanAdapter extends BaseHolderAdapter<AuditingRecordEntity> {

	public PlanAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<AuditingRecordEntity> getViewHolder() {
		// Builds a fresh holder on each call.
		return new PlanHolder();
	}

}
