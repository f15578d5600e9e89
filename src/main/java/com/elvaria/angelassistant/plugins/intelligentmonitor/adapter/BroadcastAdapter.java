/*
 * Adapts BroadcastEntity items for a list through BaseHolderAdapter, which gets its row binder
 * from getViewHolder.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.BroadcastEntity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.holder.BroadcastHolder;

public class BroadcastAdapter extends BaseHolderAdapter<BroadcastEntity> {

	public BroadcastAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<BroadcastEntity> getViewHolder() {
		// A fresh holder per call matters because a BroadcastHolder stores the views of the layout
		// it inflated in its own fields.
		return new BroadcastHolder(context);
	}

}
