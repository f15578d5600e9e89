/*
 * Binds AppraisingEntity items to list rows like AppraisingAdapter does, but draws each row with
 * ScoreHolder instead.
 */
package com.elvaria.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.angelassistant.plugins.appraising.holder.ScoreHolder;

public class ScoreAdapter extends BaseHolderAdapter<AppraisingEntity> {

	public ScoreAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call yields a fresh ScoreHolder made from the inherited context; no holder is cached
	 * here.
	 */
	@Override
	protected ViewReusability<AppraisingEntity> getViewHolder() {
		
		return new ScoreHolder(context);
		
	}

	

}
