/*
 * Binds a list of SuppliesEntity items through BaseHolderAdapter, which asks getViewHolder for a
 * SuppliesHolder built with the adapter's context so that a row can start activities.
 */
package com.elvaria.angelassistant.plugins.supplies.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.supplies.bean.SuppliesEntity;
import com.elvaria.angelassistant.plugins.supplies.holder.SuppliesHolder;

public class SuppliesAdapter extends BaseHolderAdapter<SuppliesEntity> {

	public SuppliesAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected ViewReusability<SuppliesEntity> getViewHolder() {
		return new SuppliesHolder(context);
	}
}
