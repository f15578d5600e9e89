/*
 * Supplies MeetingEntity rows to BaseHolderAdapter, which gets its row holders from getViewHolder.
 */
package com.elvaria.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingEntity;
import com.elvaria.angelassistant.plugins.advanceapply.holder.MeetingHolder;

public class MeetingAdapter extends BaseHolderAdapter<MeetingEntity> {

	public MeetingAdapter(Context context) {
		super(context);
	}

	/**
	 * Each new MeetingHolder gets the context field inherited from the base adapter.
	 */
	@Override
	protected ViewReusability<MeetingEntity> getViewHolder() {
		return new MeetingHolder(context);
	}

}
