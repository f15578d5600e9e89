/*
 * Binds VotePageEntity items to list rows through the holder adapter base, handing each row's view
 * to VotePageHolder.
 */
package com.elvaria.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.VotePageEntity;
import com.elvaria.angelassistant.plugins.appraising.holder.VotePageHolder;

public class VotePageAdapter extends BaseHolderAdapter<VotePageEntity>{

	public VotePageAdapter(Context context) {
		super(context);
	}

	/**
	 * Creates a new VotePageHolder on each call, passing in the context held by the base adapter.
	 */
	@Override
	protected ViewReusability<VotePageEntity> getViewHolder() {
		return new VotePageHolder(context);
	}


}
