/*
 * Supplies LeaveAuditHolder as the row holder for a BaseHolderAdapter over ExamineList records, so
 * each audit log entry shows its time, comment and status.
 */
package com.elvaria.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.ExamineList;
import com.elvaria.angelassistant.plugins.leavemg.holder.LeaveAuditHolder;

public class LeaveAuditAdapter extends BaseHolderAdapter<ExamineList>{

	public LeaveAuditAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ExamineList> getViewHolder() {
		// A new holder is created on each call, so holders share no view references.
		return new LeaveAuditHolder(context);
	}

}
