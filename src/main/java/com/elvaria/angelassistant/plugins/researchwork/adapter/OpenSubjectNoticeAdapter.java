/*
 * Adapts OpenSubjectNoticeEntity items for BaseHolderAdapter by supplying OpenSubjectNoticeHolder
 * rows built from the inherited context.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.elvaria.angelassistant.plugins.researchwork.holder.OpenSubjectNoticeHolder;

/**
 * 开题答辩公告适配器
 * 
 * 
 */
public class OpenSubjectNoticeAdapter extends
		BaseHolderAdapter<OpenSubjectNoticeEntity> {

	public OpenSubjectNoticeAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<OpenSubjectNoticeEntity> getViewHolder() {
		// Builds a fresh holder on each call, passing the context field inherited from
		// BaseHolderAdapter.
		return new OpenSubjectNoticeHolder(context);
	}

}
