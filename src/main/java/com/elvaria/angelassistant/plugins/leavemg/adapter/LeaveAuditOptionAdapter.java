/*
 * Supplies LeaveAuditOptionHolder as the row holder for a BaseHolderAdapter over
 * LeaveAuditOptionEntity items. Check-box clicks leave the row only through the broadcast that
 * holder sends.
 */
package com.elvaria.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveAuditOptionEntity;
import com.elvaria.angelassistant.plugins.leavemg.holder.LeaveAuditOptionHolder;

public class LeaveAuditOptionAdapter extends BaseHolderAdapter<LeaveAuditOptionEntity>{

	public LeaveAuditOptionAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LeaveAuditOptionEntity> getViewHolder() {
		// Each call returns a fresh holder that uses the inherited context.
		return new LeaveAuditOptionHolder(context);
	}

}
