/*
 * Binds AppraisingDetail items to rows, giving each row its own ScorePageHolder, while list
 * storage and row handling live in BaseHolderAdapter.
 */
package com.elvaria.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingDetail;
import com.elvaria.angelassistant.plugins.appraising.holder.ScorePageHolder;

/**
 * 评分表的行：每位被评人一行，由 ScorePageHolder 绘制
 */
public class ScorePageAdapter extends BaseHolderAdapter<AppraisingDetail> {

	public ScorePageAdapter(Context context) {
		super(context);
	}

	/**
	 * Called by the base class whenever it needs a new holder. It passes along the context that
	 * the base class keeps from the constructor.
	 */
	@Override
	protected ViewReusability<AppraisingDetail> getViewHolder() {
		return new ScorePageHolder(context);
	}
}
