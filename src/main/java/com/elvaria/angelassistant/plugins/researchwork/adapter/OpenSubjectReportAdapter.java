/*
 * Adapts OpenSubjectReportEntity items for BaseHolderAdapter. Each row holder is an
 * OpenSubjectReportHolder built with the context plus the role group and role id given at
 * construction.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectReportEntity;
import com.elvaria.angelassistant.plugins.researchwork.holder.OpenSubjectReportHolder;

/**
 * 开题报告适配器
 * 
 * 
 */
public class OpenSubjectReportAdapter extends
		BaseHolderAdapter<OpenSubjectReportEntity> {

	/**
	 * Both role fields start empty and are overwritten by the constructor, so a null argument is
	 * stored as null.
	 */
	private String roleGroup = "";
	private String roleId = "";

	public OpenSubjectReportAdapter(Context context, String roleGroup,
			String roleId) {
		super(context);
		this.roleGroup = roleGroup;
		this.roleId = roleId;
	}

	@Override
	protected ViewReusability<OpenSubjectReportEntity> getViewHolder() {
		// Builds a new holder per call, each receiving the same two role values.
		return new OpenSubjectReportHolder(context, roleGroup, roleId);
	}

}
