/*
 * Adapts OpenSubjectPersonnelEntity items for BaseHolderAdapter by supplying
 * OpenSubjectPersonnelHolder rows built from the inherited context.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.elvaria.angelassistant.plugins.researchwork.holder.OpenSubjectPersonnelHolder;

/**
 * 开题答辩专家适配器
 * 
 * 
 */
public class OpenSubjectPersonnelAdapter extends
		BaseHolderAdapter<OpenSubjectPersonnelEntity> {

	public OpenSubjectPersonnelAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<OpenSubjectPersonnelEntity> getViewHolder() {
		// Builds a fresh holder on each call, passing along the context field inherited from
		// BaseHolderAdapter.
		return new OpenSubjectPersonnelHolder(context);
	}

}
