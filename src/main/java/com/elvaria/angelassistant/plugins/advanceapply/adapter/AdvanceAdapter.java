/*
 * Supplies AdvanceEntity rows to BaseHolderAdapter, which gets its row holders from getViewHolder.
 */
package com.elvaria.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.AdvanceEntity;
import com.elvaria.angelassistant.plugins.advanceapply.holder.AdvanceHolder;

public class AdvanceAdapter extends BaseHolderAdapter<AdvanceEntity> {

	/**
	 * Fixed at construction and passed unchanged to every AdvanceHolder this adapter creates.
	 */
	private int type;

	public AdvanceAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	protected ViewReusability<AdvanceEntity> getViewHolder() {
		return new AdvanceHolder(context, type);
	}

}
