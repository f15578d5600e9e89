/*
 * Binds a list of ExaminEntity items through TeacherExaminHolder. Each holder it builds gets the
 * inherited context and a type string that is fixed when the adapter is constructed.
 */
package com.elvaria.angelassistant.plugins.outdep.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.elvaria.angelassistant.plugins.outdep.holder.TeacherExaminHolder;

public class TeacherExaminAdapter extends BaseHolderAdapter<ExaminEntity> {

	/**
	 * Set only by the two-argument constructor and never changed afterwards, so all holders from
	 * one adapter share the same value.
	 */
	private String				strType;

	public TeacherExaminAdapter(Context context, String strType) {
		super(context);
		this.strType = strType;
	}

	/**
	 * strType stays null here, so every holder this adapter builds is given null as its type.
	 */
	public TeacherExaminAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ExaminEntity> getViewHolder() {
		return new TeacherExaminHolder(context, strType);
	}

}
