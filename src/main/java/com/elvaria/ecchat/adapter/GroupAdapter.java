/*
 * Lists LiteGroup items by handing BaseHolderAdapter a new GroupViewHolder each time it asks for
 * one.
 */
package com.elvaria.ecchat.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.holder.GroupViewHolder;

public class GroupAdapter extends BaseHolderAdapter<LiteGroup>{

	
	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LiteGroup> getViewHolder() {
		return new GroupViewHolder();
	}

}
