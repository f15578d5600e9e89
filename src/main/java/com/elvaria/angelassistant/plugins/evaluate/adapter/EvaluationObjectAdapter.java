/*
 * Lists EvaluationObjectEntity items through BaseHolderAdapter. Its only override returns a new
 * EvaluationObjectHolder, built with the adapter's context, on each getViewHolder call, and that
 * holder draws each row.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.elvaria.angelassistant.plugins.evaluate.holder.EvaluationObjectHolder;

public class EvaluationObjectAdapter extends BaseHolderAdapter<EvaluationObjectEntity> {

	public EvaluationObjectAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<EvaluationObjectEntity> getViewHolder() {
		return new EvaluationObjectHolder(context);
	}

}
