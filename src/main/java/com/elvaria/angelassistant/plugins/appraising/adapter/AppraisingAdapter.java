/*
 * Binds AppraisingEntity items to list rows through the shared holder adapter base, using
 * AppraisingHolder to draw each row.
 */
package com.elvaria.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.angelassistant.plugins.appraising.holder.AppraisingHolder;

public class AppraisingAdapter extends BaseHolderAdapter<AppraisingEntity> {

	public AppraisingAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns a new AppraisingHolder on every call, built with the context field inherited from
	 * the base adapter.
	 */
	@Override
	protected ViewReusability<AppraisingEntity> getViewHolder() {

		return new AppraisingHolder(context);

	}

}
