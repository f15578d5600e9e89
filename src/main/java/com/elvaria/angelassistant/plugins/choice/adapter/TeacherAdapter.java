/*
 * Feeds each ChoiceEntity to a TeacherHolder, which draws one teacher row with that teacher's
 * students in a nested grid; the base adapter owns the data and calls the holder.
 */
package com.elvaria.angelassistant.plugins.choice.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.choice.bean.ChoiceEntity;
import com.elvaria.angelassistant.plugins.choice.holder.TeacherHolder;

public class TeacherAdapter extends BaseHolderAdapter<ChoiceEntity>{

	public TeacherAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ChoiceEntity> getViewHolder() {
		return new TeacherHolder(context);
	}

}
