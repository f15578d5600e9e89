/*
 * Binds CourseInfoEntity items to rows through BaseHolderAdapter, which obtains the holder that
 * builds each row from getViewHolder.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseInfoEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.CourseNoticeHolder;

public class CourseNoticeAdapter extends BaseHolderAdapter<CourseInfoEntity> {
	public CourseNoticeAdapter(Context context) {
		super(context);
	}

	/**
	 * The holder receives the context inherited from BaseHolderAdapter.
	 */
	@Override
	protected ViewReusability<CourseInfoEntity> getViewHolder() {
		return new CourseNoticeHolder(context);
	}
}
