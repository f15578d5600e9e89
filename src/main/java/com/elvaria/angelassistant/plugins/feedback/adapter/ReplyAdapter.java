/*
 * Gives BaseHolderAdapter a ReplyHolder so each ReplyEntity in a reply list gets its own inflated
 * and filled row.
 */
package com.elvaria.angelassistant.plugins.feedback.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.feedback.bean.ReplyEntity;
import com.elvaria.angelassistant.plugins.feedback.holder.ReplyHolder;

public class ReplyAdapter extends BaseHolderAdapter<ReplyEntity> {

	public ReplyAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns a new ReplyHolder on each call, because each holder keeps the views of one inflated
	 * row.
	 */
	@Override
	protected ViewReusability<ReplyEntity> getViewHolder() {
		return new ReplyHolder(context);
	}
}
