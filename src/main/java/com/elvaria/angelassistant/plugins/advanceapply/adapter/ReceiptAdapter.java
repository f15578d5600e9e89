/*
 * Supplies ReceiptInfoEntity rows to BaseHolderAdapter; SearchReceiptActivity creates one and
 * replaces its rows through setDataSet.
 */
package com.elvaria.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ReceiptInfoEntity;
import com.elvaria.angelassistant.plugins.advanceapply.holder.ReceiptHolder;

/**
 * 回执单适配器
 */
public class ReceiptAdapter extends BaseHolderAdapter<ReceiptInfoEntity> {

	public ReceiptAdapter(Context context) {
		super(context);
	}

	/**
	 * Each ReceiptHolder is created with no arguments, so it receives no context from the adapter.
	 */
	@Override
	protected ViewReusability<ReceiptInfoEntity> getViewHolder() {
		return new ReceiptHolder();
	}

}
