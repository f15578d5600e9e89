/*
 * Feeds RoomList items to a list through BaseHolderAdapter, creating one RoomSelectHolder per row
 * with this adapter's context; the holder does the inflating, binding and check handling.
 */
package com.elvaria.angelassistant.plugins.affair.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.affair.bean.RoomList;
import com.elvaria.angelassistant.plugins.affair.holder.RoomSelectHolder;

public class RoomSelectAdapter extends BaseHolderAdapter<RoomList>{

	public RoomSelectAdapter(Context context) {
		super(context);
		
	}

	@Override
	protected ViewReusability<RoomList> getViewHolder() {
		
		return new RoomSelectHolder(this.context);
	}

}
