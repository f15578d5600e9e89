/*
 * Adapter for a list of exam rooms: each call to getViewHolder builds a fresh ExamMonitorHolder
 * carrying the type and status given here, which decide the room label and status icon.
 */
package com.elvaria.angelassistant.plugins.exammonitor.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.exammonitor.bean.ExamRoomEntity;
import com.elvaria.angelassistant.plugins.exammonitor.holder.ExamMonitorHolder;

public class ExamMonitorAdapter extends BaseHolderAdapter<ExamRoomEntity> {

	private int type;
	private String status;
	
	public ExamMonitorAdapter(Context context,int type,String status) {
		super(context);
		this.type=type;
		this.status=status;
	}

	@Override
	protected ViewReusability<ExamRoomEntity> getViewHolder() {
		return new ExamMonitorHolder(context,type,status);
	}

}
