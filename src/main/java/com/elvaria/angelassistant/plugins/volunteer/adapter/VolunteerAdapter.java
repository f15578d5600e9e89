/*
 * Feeds volunteer activity entries into a list by handing BaseHolderAdapter a VolunteerHolder,
 * which inflates and fills each row.
 */
package com.elvaria.angelassistant.plugins.volunteer.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.volunteer.bean.VolunteerEntity;
import com.elvaria.angelassistant.plugins.volunteer.holder.VolunteerHolder;

/**
 * 功能描述：志愿活动适配器
 * 
 */
public class VolunteerAdapter extends BaseHolderAdapter<VolunteerEntity> {

	public VolunteerAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<VolunteerEntity> getViewHolder() {

		// A new holder per call, since each holder keeps the widgets of the single row it
		// inflated.
		return new VolunteerHolder();
	}
}
