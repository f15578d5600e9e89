/*
 * Shows the ResourceTypeEntity items it is given as a grid of name labels from
 * course_name_grid_item; CourseTypeChildAdapter builds one per type that has children. Each label
 * TextView is found once and cached as the view tag, and the list is kept by reference.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class CourseGridAdapter extends BaseAdapter {
	private Context context = null;
	private List<ResourceTypeEntity> typeList = null;

	public CourseGridAdapter(Context context, List<ResourceTypeEntity> list) {
		this.context = context;
		this.typeList = list;
	}

	@Override
	public int getCount() {
		// Needs a non-null list; CourseTypeChildAdapter only creates this adapter for a non-empty
		// child list.
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView courseNameTv = null;
		if (convertView == null) {
			TextView textView = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.course_name_grid_item, null);
			courseNameTv = (TextView) convertView
					.findViewById(R.id.course_name_grid_item_name);
			convertView.setTag(courseNameTv);
		} else {
			courseNameTv = (TextView) convertView.getTag();
		}
		courseNameTv.setText(typeList.get(position).getName());
		return convertView;
	}

	/**
	 * Sends action "CHANGE_TEXT" carrying the index in extra "position"; CaseGridAdapter uses the
	 * same action.
	 */
	protected void onSendBroadcastReceive(int position) {
		Intent intent = new Intent();
		intent.setAction("CHANGE_TEXT");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	};
}
