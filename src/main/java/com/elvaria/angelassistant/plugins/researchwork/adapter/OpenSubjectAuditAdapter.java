/*
 * Adapts OpenSubjectAuditEntity items for BaseHolderAdapter by supplying OpenSubjectAuditHolder
 * rows built from the inherited context.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectAuditEntity;
import com.elvaria.angelassistant.plugins.researchwork.holder.OpenSubjectAuditHolder;

/**
 * 开题答辩适配器
 * 
 * 
 */
public class OpenSubjectAuditAdapter extends
		BaseHolderAdapter<OpenSubjectAuditEntity> {

	public OpenSubjectAuditAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<OpenSubjectAuditEntity> getViewHolder() {
		// Builds a fresh holder on each call; the context comes from the BaseHolderAdapter field
		// set in the constructor.
		return new OpenSubjectAuditHolder(context);
	}

}
