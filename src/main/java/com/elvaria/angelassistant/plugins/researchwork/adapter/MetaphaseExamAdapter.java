/*
 * Adapts MetaphaseExamEntity items for BaseHolderAdapter by creating MetaphaseExamHolder rows that
 * also receive the role group given at construction.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.MetaphaseExamEntity;
import com.elvaria.angelassistant.plugins.researchwork.holder.MetaphaseExamHolder;

/**
 * 途中考核适配器
 * 
 * 
 */
public class MetaphaseExamAdapter extends BaseHolderAdapter<MetaphaseExamEntity> {

	private String roleGroup;

	public MetaphaseExamAdapter(Context context, String roleGroup) {
		super(context);
		this.roleGroup = roleGroup;
	}

	@Override
	protected ViewReusability<MetaphaseExamEntity> getViewHolder() {
		// Each call builds a new holder and hands it the same roleGroup, so every row gets the
		// value fixed in the constructor.
		return new MetaphaseExamHolder(context, roleGroup);
	}

}
