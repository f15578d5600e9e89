/*
 * Binds OperationEntity items to list rows through BaseHolderAdapter, supplying a
 * ManageOperationHolder whenever the base class asks for a view holder.
 */
package com.elvaria.angelassistant.plugins.operation.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.operation.bean.OperationEntity;
import com.elvaria.angelassistant.plugins.operation.holder.ManageOperationHolder;

public class ManageOperationAdapter extends BaseHolderAdapter<OperationEntity> {

	public ManageOperationAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected ViewReusability<OperationEntity> getViewHolder() {
		// Each call returns a new holder built with the context field inherited from
		// BaseHolderAdapter.
		return new ManageOperationHolder(context);
	}
}
