package com.elvaria.angelassistant.plugins.graduation.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.graduation.bean.GraduationEntity;
import com.elvaria.angelassistant.plugins.graduation.holder.TeacherGraduationHolder;

/**
 * Binds GraduationEntity items; getViewHolder builds a new TeacherGraduationHolder on every call.
 */
public class TeacherGraduationAdapter  extends BaseHolderAdapter<GraduationEntity>{
	
	public TeacherGraduationAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<GraduationEntity> getViewHolder() {
		return new TeacherGraduationHolder(context);
	}

}
