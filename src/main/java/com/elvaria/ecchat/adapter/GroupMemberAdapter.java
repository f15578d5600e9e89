/*
 * Lists group members through BaseHolderAdapter, giving each new GroupMemberHolder the adapter's
 * ownership flags, the group and the item count. The setters only store values, so they must be
 * called before holders are created; holders built earlier keep the values they were given.
 */
package com.elvaria.ecchat.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.holder.GroupMemberHolder;

public class GroupMemberAdapter extends BaseHolderAdapter<LiteGroupMember>{

	
	private boolean isMyGroup   = false;
	private boolean isMyDiscuss = false;
	private LiteGroup group     = null;
	
	public GroupMemberAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LiteGroupMember> getViewHolder() {
		
		final GroupMemberHolder holder = new GroupMemberHolder();
		holder.setMyGroup(isMyGroup);
		holder.setMyDiscuss(isMyDiscuss);
		holder.setGroup(group);
		// The count is read when the holder is created, so it is fixed at the size the list had at
		// that moment.
		holder.setItemCount(this.getCount());
		return holder;
	}

	public void setMyGroup(boolean isMyGroup) {
		this.isMyGroup = isMyGroup;
	}

	public void setMyDiscuss(boolean isMyDiscuss) {
		this.isMyDiscuss = isMyDiscuss;
	}

	public void setGroup(LiteGroup group) {
		this.group = group;
	}
	
}
