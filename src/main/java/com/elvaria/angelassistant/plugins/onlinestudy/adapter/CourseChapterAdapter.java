/*
 * Binds CoursePlanEntity items to rows through BaseHolderAdapter, which obtains the holder that
 * builds and fills each row from getViewHolder.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CoursePlanEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.CourseChapterHolder;

/**
 * 课程的章节和课程的选修课
 */
public class CourseChapterAdapter extends BaseHolderAdapter<CoursePlanEntity> {
	public CourseChapterAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call returns a new CourseChapterHolder bound to the inherited context.
	 */
	@Override
	protected ViewReusability<CoursePlanEntity> getViewHolder() {
		return new CourseChapterHolder(context);
	}
}
