/*
 * Lists ScoreTableEntity items through BaseHolderAdapter. Its only override returns a new
 * ScoreTableHolder built with the adapter's context on each getViewHolder call.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreTableEntity;
import com.elvaria.angelassistant.plugins.evaluate.holder.ScoreTableHolder;

public class ScoreTableAdapter extends BaseHolderAdapter<ScoreTableEntity>{

	public ScoreTableAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<ScoreTableEntity> getViewHolder() {
		return new ScoreTableHolder(context);
	}

}
