/*
 * Feeds TeacherRotateEntity items to a list through BaseHolderAdapter, which calls getViewHolder
 * for a RotatePersonHolder that builds and fills each row using the adapter's context.
 */
package com.elvaria.angelassistant.plugins.rotate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.elvaria.angelassistant.plugins.rotate.holder.RotatePersonHolder;

public class RotatePersonAdapter extends BaseHolderAdapter<TeacherRotateEntity> {

	public RotatePersonAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<TeacherRotateEntity> getViewHolder() {
		return new RotatePersonHolder(context);
	}

}
