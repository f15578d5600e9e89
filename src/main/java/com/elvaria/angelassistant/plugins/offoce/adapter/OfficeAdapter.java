/*
 * Binds OfficeEntity rows by giving the base adapter a new OfficeHolder built from the adapter's
 * context. The rows themselves come from the list OfficeActivity passes in through setDataSet.
 */
package com.elvaria.angelassistant.plugins.offoce.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.elvaria.angelassistant.plugins.offoce.holder.OfficeHolder;

public class OfficeAdapter extends BaseHolderAdapter<OfficeEntity> { 

	public OfficeAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<OfficeEntity> getViewHolder() {
		return new OfficeHolder(context);
	}
}
