/*
 * Binds StudioCourseEntity items through BaseHolderAdapter, choosing one of two holders from a
 * type fixed at construction.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.CourseKindHolder;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.StudioCourseHolder;

public class CourseStudioAdapter extends BaseHolderAdapter<StudioCourseEntity> {
	private int type = 0 ; //1表示工作室里的课程，其他表示课程分类（下的课程)
	public CourseStudioAdapter(Context context,int type) {
		super(context);
		this.type = type;
	}

	/**
	 * Decided on each holder request: type 1 yields StudioCourseHolder, while 0, 2 or any other
	 * value yields CourseKindHolder, which takes no context.
	 */
	@Override
	protected ViewReusability<StudioCourseEntity> getViewHolder() {
		return type == 1 ? new StudioCourseHolder(context) : new CourseKindHolder();
	}
}
