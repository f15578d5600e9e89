/*
 * Binds CourseEntity items to rows through BaseHolderAdapter, which obtains the row holder from
 * getViewHolder.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.CourseHolder;

/**
 * 教学课程
 */
public class CourseAdapter extends BaseHolderAdapter<CourseEntity> {
	public CourseAdapter(Context context) {
		super(context);
	}

	/**
	 * CourseHolder is constructed with no arguments; the inherited context is not passed to it.
	 */
	@Override
	protected ViewReusability<CourseEntity> getViewHolder() {
		return new CourseHolder();
	}
}
