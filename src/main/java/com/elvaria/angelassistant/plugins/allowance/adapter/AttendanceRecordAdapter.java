/*
 * Adapter for AttendanceRecordEntity rows built on BaseHolderAdapter; it passes the context
 * straight to the base class, and its getViewHolder returns null rather than a holder object.
 */
package com.elvaria.angelassistant.plugins.allowance.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.allowance.bean.AttendanceRecordEntity;

public class AttendanceRecordAdapter extends BaseHolderAdapter<AttendanceRecordEntity> {

	public AttendanceRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<AttendanceRecordEntity> getViewHolder() {
		
		return null;
	}

}
