/*
 * Adapts OnlinePreEntity items to list rows, handing inflation and binding to OnlinePreHolder.
 */
package com.elvaria.angelassistant.plugins.onlinepre.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.elvaria.angelassistant.plugins.onlinepre.holder.OnlinePreHolder;

public class OnlinePreAdapter extends BaseHolderAdapter<OnlinePreEntity> {

	public OnlinePreAdapter(Context ctx) {
		super(ctx);
	}
	
	/**
	 * A new holder is returned on each call, given the adapter's context so its phone taps can
	 * start activities.
	 */
	@Override
	protected ViewReusability<OnlinePreEntity> getViewHolder() {
		return new OnlinePreHolder(context);
	}

}
