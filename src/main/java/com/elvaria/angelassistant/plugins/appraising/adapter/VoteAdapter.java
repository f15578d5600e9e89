/*
 * Binds VoteEntity items to list rows through the holder adapter base, with VoteHolder drawing
 * each row.
 */
package com.elvaria.angelassistant.plugins.appraising.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.VoteEntity;
import com.elvaria.angelassistant.plugins.appraising.holder.VoteHolder;

public class VoteAdapter extends BaseHolderAdapter<VoteEntity> {

	public VoteAdapter(Context context) {
		super(context);
	}

	/**
	 * A new VoteHolder is created on each call from the context field inherited from the base
	 * adapter.
	 */
	@Override
	protected ViewReusability<VoteEntity> getViewHolder() {
		
		return new VoteHolder(context);
		
	}

	

}
