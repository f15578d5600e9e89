/*
 * Supplies LeaveHolder as the row holder for a BaseHolderAdapter over LeaveingEntity items, so
 * each leave record is drawn by LeaveHolder's layout and bindings.
 */
package com.elvaria.angelassistant.plugins.leavemg.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.elvaria.angelassistant.plugins.leavemg.holder.LeaveHolder;

/**
 * 基于公共adapter
 */
public class LeaveAdapter extends BaseHolderAdapter<LeaveingEntity>{

	public LeaveAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LeaveingEntity> getViewHolder() {
		// Each call builds a new holder bound to the inherited context field.
		return new LeaveHolder(context);
	}

}
