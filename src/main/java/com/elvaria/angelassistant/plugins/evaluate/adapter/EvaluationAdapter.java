/*
 * Lists EvaluationEntity items through BaseHolderAdapter. Its only override gives that base class
 * a new EvaluationHolder, built with the adapter's context, each time getViewHolder is called.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationEntity;
import com.elvaria.angelassistant.plugins.evaluate.holder.EvaluationHolder;

public class EvaluationAdapter extends BaseHolderAdapter<EvaluationEntity>{

	public EvaluationAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<EvaluationEntity> getViewHolder() {
		return new EvaluationHolder(context);
	}

}
