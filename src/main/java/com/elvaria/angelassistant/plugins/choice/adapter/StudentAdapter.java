/*
 * Supplies the student grid with one StudentHolder per item; the base adapter holds the
 * TeacherChoiceEntity list and hands view creation and binding to the holder returned here.
 */
package com.elvaria.angelassistant.plugins.choice.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.elvaria.angelassistant.plugins.choice.holder.StudentHolder;

public class StudentAdapter extends BaseHolderAdapter<TeacherChoiceEntity>{

	public StudentAdapter(Context context) {
		super(context);
	}
	@Override
	protected ViewReusability<TeacherChoiceEntity> getViewHolder() {
		return new StudentHolder(context);
	}

}
