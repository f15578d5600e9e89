/*
 * Renders the same LeaveingEntity type as LeaveAdapter, but through PersonalHolder, which shows a
 * date and leave-type timeline row instead of a name, type and status row.
 */
package com.elvaria.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.elvaria.angelassistant.plugins.leavemg.holder.PersonalHolder;

/**
 * 基于公共adapter
 */
public class PersonalLeaveAdapter extends BaseHolderAdapter<LeaveingEntity> {

	public PersonalLeaveAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LeaveingEntity> getViewHolder() {
		// A new holder on each call keeps each row's view fields separate.
		return new PersonalHolder(context);
	}

}
