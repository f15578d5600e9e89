/*
 * Shows each OrderTimeEntity of a caller-supplied list as one row whose TextView holds that
 * entry's room number; getCount, getItem and getView all read the same list reference passed to
 * the constructor.
 */
package com.elvaria.angelassistant.plugins.orderonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class ProjectRoomAdapter extends BaseAdapter{

	private Context context=null;
	private List<OrderTimeEntity> roomList=null;
	
	/**
	 * The list is stored as given, not copied, so it must not be null and later changes to it
	 * appear on the next redraw.
	 */
	public ProjectRoomAdapter(Context context,List<OrderTimeEntity> roomList) {
		this.context=context;
		this.roomList=roomList;
	}

	@Override
	public int getCount() {
		return roomList.size();
	}

	@Override
	public Object getItem(int position) {
		return roomList.get(position);
	}

	/**
	 * The id is just the position, so ids shift when the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView roomNumTv = null;
		// A new row caches its TextView as the view tag, so a recycled row skips findViewById and
		// reads the tag back instead.
		if (convertView == null) {
			roomNumTv = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.project_room_item, null);
			roomNumTv = (TextView) convertView
					.findViewById(R.id.project_room_item_num);
			convertView.setTag(roomNumTv);
		} else {
			roomNumTv = (TextView) convertView.getTag();
		}

		roomNumTv.setText(roomList.get(position).getRoomNum());
		return convertView;
	}

}
