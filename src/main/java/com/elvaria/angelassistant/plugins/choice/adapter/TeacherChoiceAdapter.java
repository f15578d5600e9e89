/*
 * Binds TeacherChoiceEntity items to TeacherChoiceHolder rows, so each row shows a name and, for
 * entities in INTERVIEW status, a checkbox whose toggles are sent out as broadcast intents.
 */
package com.elvaria.angelassistant.plugins.choice.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.elvaria.angelassistant.plugins.choice.holder.TeacherChoiceHolder;

public class TeacherChoiceAdapter extends BaseHolderAdapter<TeacherChoiceEntity>{

	public TeacherChoiceAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<TeacherChoiceEntity> getViewHolder() {
		return new TeacherChoiceHolder(context);
	}

}
