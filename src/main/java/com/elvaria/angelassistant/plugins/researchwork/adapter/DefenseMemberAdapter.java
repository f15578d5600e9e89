/*
 * Shows each defense committee member as one list row with name and positional title. It keeps the
 * list it was given rather than a copy, so later changes to that list appear after
 * notifyDataSetChanged. getView inflates a row only when no recycled view is offered, and caches
 * its two TextViews in a ViewHolder stored as the view's tag.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.researchwork.bean.DefenseMemberEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * 答辩申请详情中的成员列表
 */
public class DefenseMemberAdapter extends BaseAdapter {
	private Context context = null;
	private List<DefenseMemberEntity> memberList = null;

	public DefenseMemberAdapter(Context context, List<DefenseMemberEntity> memberList) {
		this.context = context;
		this.memberList = memberList;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size is called on it directly.
		return memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id follows the slot, not the member.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_defense_member_item, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.holder_defense_member_item_name);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.holder_defense_member_item_title);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its ViewHolder as its tag, so the findViewById
			// lookups are skipped.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTv.setText(memberList.get(position).getName());
		viewHolder.titleTv.setText(memberList.get(position).getPositionalTitle());
		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
		TextView titleTv;
	}
}
