/*
 * Binds LiveMsgEntity items to rows through BaseHolderAdapter, which obtains a holder for each row
 * from getViewHolder.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.LiveMsgEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.CommentRoomHolder;

public class CommentRoomAdapter extends BaseHolderAdapter<LiveMsgEntity> {
	public CommentRoomAdapter(Context context) {
		super(context);
	}

	/**
	 * The holder is built with the context inherited from BaseHolderAdapter.
	 */
	@Override
	protected ViewReusability<LiveMsgEntity> getViewHolder() {
		return new CommentRoomHolder(context);
	}
}
