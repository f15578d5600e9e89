/*
 * Supplies the list adapter for AssignEntity rows. It reuses the inherited BaseHolderAdapter code,
 * and getViewHolder returns a new AssignTeacherHolder built with the context given at
 * construction.
 */
package com.elvaria.angelassistant.plugins.depreport.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.AssignEntity;
import com.elvaria.angelassistant.plugins.depreport.holder.AssignTeacherHolder;

public class AssignTeacherAdapter extends BaseHolderAdapter<AssignEntity> {

	public AssignTeacherAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<AssignEntity> getViewHolder() {
		return new AssignTeacherHolder(context);
	}
}
