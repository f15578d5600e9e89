/*
 * Same base class and item type as ManageGraduationAdapter; it differs only in the holder class it
 * creates.
 */
package com.elvaria.angelassistant.plugins.graduation.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.graduation.bean.GraduationList;
import com.elvaria.angelassistant.plugins.graduation.holder.TeacherGraduationHolder;

/**
 * Binds GraduationList items; getViewHolder builds a new TeacherGraduationHolder on every call.
 */
public class TeacherGraduationAdapter  extends BaseHolderAdapter<GraduationList>{
	
	/**
	 * TeacherGraduationActivity creates this once, with itself as the context, and supplies
	 * graduationEntity through setDataSet.
	 */
	public TeacherGraduationAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<GraduationList> getViewHolder() {
		return new TeacherGraduationHolder(context);
	}

}
