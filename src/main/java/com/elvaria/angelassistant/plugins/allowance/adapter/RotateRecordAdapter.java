/*
 * Adapter for RotateRecordEntity rows that stores the int given at construction and hands it, with
 * the context, to each new RotateRecordHolder; the detail screen passes 1 for rotation rows and 2
 * for reward and punishment rows.
 */
package com.elvaria.angelassistant.plugins.allowance.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.allowance.bean.RotateRecordEntity;
import com.elvaria.angelassistant.plugins.allowance.holder.RotateRecordHolder;

/**
 * 
 * @Description 轮岗记录adapter
 *
 */
public class RotateRecordAdapter extends BaseHolderAdapter<RotateRecordEntity> {
	
	/**
	 * Starts at 0, but the only constructor always overwrites it with the caller's value.
	 */
	private int type = 0;

	public RotateRecordAdapter(Context context,int tp) {
		super(context);
		type = tp;
	}

	@Override
	protected ViewReusability<RotateRecordEntity> getViewHolder() {
		return new RotateRecordHolder(context,type);
	}

}
