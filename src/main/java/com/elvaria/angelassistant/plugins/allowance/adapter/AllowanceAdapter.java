/*
 * Lists AllowanceEntity rows through the shared BaseHolderAdapter, supplying a new AllowanceHolder
 * each time getViewHolder is called; the context goes straight to the base class.
 */
package com.elvaria.angelassistant.plugins.allowance.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.elvaria.angelassistant.plugins.allowance.holder.AllowanceHolder;

public class AllowanceAdapter extends BaseHolderAdapter<AllowanceEntity> {

	public AllowanceAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<AllowanceEntity> getViewHolder() {
		return new AllowanceHolder();
	}

}
