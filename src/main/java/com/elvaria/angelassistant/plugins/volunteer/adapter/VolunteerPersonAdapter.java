/*
 * Feeds volunteer member records into a list by handing BaseHolderAdapter a VolunteerPersonHolder,
 * which inflates the personal-data row and fills its name, department and identity text.
 */
package com.elvaria.angelassistant.plugins.volunteer.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.volunteer.bean.VolunteerPersonEntity;
import com.elvaria.angelassistant.plugins.volunteer.holder.VolunteerPersonHolder;

/**
 * 功能描述：个人信息适配器
 * 
 */
public class VolunteerPersonAdapter extends BaseHolderAdapter<VolunteerPersonEntity> {

	public VolunteerPersonAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<VolunteerPersonEntity> getViewHolder() {

		// Each call returns a fresh holder because a holder stores the views of one row only.
		return new VolunteerPersonHolder();
	}
}
