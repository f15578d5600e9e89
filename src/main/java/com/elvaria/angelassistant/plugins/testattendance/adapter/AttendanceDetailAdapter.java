/*
 * Supplies the attendance-detail list with a new AttendanceDetailHolder each time it asks for one,
 * passing along the idType given at construction so each holder chooses its action labels from it.
 */
package com.elvaria.angelassistant.plugins.testattendance.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.testattendance.bean.AttendanceDetailEntity;
import com.elvaria.angelassistant.plugins.testattendance.holder.AttendanceDetailHolder;

public class AttendanceDetailAdapter extends BaseHolderAdapter<AttendanceDetailEntity> {

	/**
	 * Must not be null: the holder calls equals on it for clock rows that have no type.
	 */
	private String idType="";
	public AttendanceDetailAdapter(Context context,String idType) {
		super(context);
		this.idType=idType;
	}

	@Override
	protected ViewReusability<AttendanceDetailEntity> getViewHolder() {

		return new AttendanceDetailHolder(context,idType);
	}

}
