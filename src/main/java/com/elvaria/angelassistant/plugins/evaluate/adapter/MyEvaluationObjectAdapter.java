/*
 * Lists EvaluationObjectEntity items through BaseHolderAdapter, returning a new
 * MyEvaluationObjectHolder on each getViewHolder call. Unlike the other holder adapters in this
 * package, that holder is built without the context.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.elvaria.angelassistant.plugins.evaluate.holder.MyEvaluationObjectHolder;

public class MyEvaluationObjectAdapter extends BaseHolderAdapter<EvaluationObjectEntity>{

	public MyEvaluationObjectAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<EvaluationObjectEntity> getViewHolder() {
		return new MyEvaluationObjectHolder();
	}

}
