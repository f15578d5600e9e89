/*
 * Adapts AuditingRecordEntity items for the generic BaseHolderAdapter by supplying
 * AuditingRecordHolder rows; only the choice of holder is defined here.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.elvaria.angelassistant.plugins.researchwork.holder.AuditingRecordHolder;

/**
 * 审核记录适配器
 * 
 * 
 */
public class AuditingRecordAdapter extends BaseHolderAdapter<AuditingRecordEntity> {

	public AuditingRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<AuditingRecordEntity> getViewHolder() {
		// Builds a new holder on each call, using the context field inherited from
		// BaseHolderAdapter.
		return new AuditingRecordHolder(context);
	}

}
