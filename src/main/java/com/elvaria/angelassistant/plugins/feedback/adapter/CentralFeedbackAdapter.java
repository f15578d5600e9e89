/*
 * Binds a list of CentralFeedbackEntity rows to views by giving BaseHolderAdapter a
 * CentralFeedbackHolder, which inflates and fills each row.
 */
package com.elvaria.angelassistant.plugins.feedback.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.feedback.bean.CentralFeedbackEntity;
import com.elvaria.angelassistant.plugins.feedback.holder.CentralFeedbackHolder;

public class CentralFeedbackAdapter extends BaseHolderAdapter<CentralFeedbackEntity>{
	public CentralFeedbackAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns a new holder on each call, built with the adapter's context field.
	 */
	@Override
	protected ViewReusability<CentralFeedbackEntity> getViewHolder() {
		return new CentralFeedbackHolder(context);
	}
}
