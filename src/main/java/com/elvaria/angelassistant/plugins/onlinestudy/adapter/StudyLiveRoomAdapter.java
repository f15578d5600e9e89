/*
 * Supplies LiveCourseEntity rows to a list through BaseHolderAdapter, which handles the rows. The
 * only thing defined here is the holder type, and each getViewHolder call returns a new
 * CourseLiveRoomHolder built with the stored context.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.LiveCourseEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.CourseLiveRoomHolder;

public class StudyLiveRoomAdapter extends
		BaseHolderAdapter<LiveCourseEntity> {

	public StudyLiveRoomAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LiveCourseEntity> getViewHolder() {
		return new CourseLiveRoomHolder(context);
	}
}
