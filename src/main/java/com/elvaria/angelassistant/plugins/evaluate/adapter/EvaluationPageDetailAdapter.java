/*
 * Lists ScoreItemEntity items through BaseHolderAdapter. Its only override returns a new
 * EvaluationDetailHolder, built with the adapter's context, on each getViewHolder call, and that
 * holder draws each detail row.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.angelassistant.plugins.evaluate.holder.EvaluationDetailHolder;

public class EvaluationPageDetailAdapter extends BaseHolderAdapter<ScoreItemEntity>{
	
	public EvaluationPageDetailAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ScoreItemEntity> getViewHolder() {
		return new EvaluationDetailHolder(context);
	}

}
