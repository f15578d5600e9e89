/*
 * Adapts a list of MeetingMemberEntity to ListView rows, each showing a user name and a checkbox.
 * getView reuses inflated rows through a ViewHolder stored as the view tag. It restores each
 * checkbox from the entity's checked flag, and it reports a user's toggle by broadcast instead of
 * changing the list itself.
 */
package com.elvaria.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingMemberEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * 选择参会人员列表适配器. 勾选变化时发送 "SELECT_PEOPLE" 广播(position, isChecked),
 * 由 MeetingMemberActivity 更新对应人员的选中状态.
 */
public class MeetingMemberAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Held by reference. The adapter never writes to it, so a checked flag changes only if a
	 * receiver of the broadcast updates it.
	 */
	private List<MeetingMemberEntity> memberList = null;

	public MeetingMemberAdapter(Context context, List<MeetingMemberEntity> memberList) {
		this.context = context;
		this.memberList = memberList;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the constructor was given a null list.
		return memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id follows the position and not the member if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the root's XML layout params are not applied. The ViewHolder is
			// kept as the tag so a recycled row skips the findViewById calls.
			view = LayoutInflater.from(context).inflate(R.layout.holder_meeting_member_item, null);
			viewHolder.userNameTv = (TextView) view.findViewById(R.id.holder_meeting_member_item_username);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.holder_meeting_member_item_checkbox);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.userNameTv.setText(memberList.get(position).getUserName());
		// 先去掉监听再恢复勾选状态, 复用的行不会误发广播
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		viewHolder.checkBox.setChecked(memberList.get(position).isChecked());
		// position is final, so the listener captures the index this row shows now. Each bind
		// replaces the listener, so a recycled row reports its new position.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Intent intent = new Intent();
				intent.setAction("SELECT_PEOPLE");
				// Receivers read the int extra "position" and the boolean extra "isChecked". For
				// example, ticking the third row sends position 2 with isChecked true.
				intent.putExtra("position", position);
				intent.putExtra("isChecked", isChecked);
				// Delivery is asynchronous, and the entity's flag stays unchanged until a receiver
				// updates it. A redraw before then restores the old tick.
				context.sendBroadcast(intent);
			}
		});
		return view;
	}

	/**
	 * Non-static inner class holding the two child views, which are looked up once per inflated
	 * row.
	 */
	class ViewHolder {
		TextView userNameTv;	//姓名
		CheckBox checkBox;	//选择
	}
}
