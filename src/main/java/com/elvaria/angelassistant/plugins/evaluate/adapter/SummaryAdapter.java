/*
 * Lists ScoreTableEntity items through BaseHolderAdapter like ScoreTableAdapter, but each
 * getViewHolder call returns a new SummaryHolder built with the context.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreTableEntity;
import com.elvaria.angelassistant.plugins.evaluate.holder.SummaryHolder;

public class SummaryAdapter extends BaseHolderAdapter<ScoreTableEntity> {

	public SummaryAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ScoreTableEntity> getViewHolder() {
		return new SummaryHolder(context);
	}

}
