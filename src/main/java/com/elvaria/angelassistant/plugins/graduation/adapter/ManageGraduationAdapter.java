/*
 * Supplies list rows for GraduationList items through BaseHolderAdapter, which calls getViewHolder
 * to get a ManageGraduationHolder for binding.
 */
package com.elvaria.angelassistant.plugins.graduation.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.graduation.bean.GraduationList;
import com.elvaria.angelassistant.plugins.graduation.holder.ManageGraduationHolder;

public class ManageGraduationAdapter extends BaseHolderAdapter<GraduationList> {
	
	public ManageGraduationAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<GraduationList> getViewHolder() {
		return new ManageGraduationHolder(context);
	}

}
