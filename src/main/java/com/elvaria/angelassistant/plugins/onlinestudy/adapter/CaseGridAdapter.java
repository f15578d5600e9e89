/*
 * Displays each ResourceTypeEntity of a caller-supplied list as a name label in a grid. It
 * inflates item_screen_case_grid only when no recycled view is passed in, and keeps the row's
 * TextView in the view tag for reuse. The list is kept by reference, so a caller that changes it
 * must notify the adapter itself.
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

public class CaseGridAdapter extends BaseAdapter{
	private Context context = null;
	private List<ResourceTypeEntity> courseNameList = null;
	public CaseGridAdapter(Context context,List<ResourceTypeEntity> list){
		this.context =context;
		this.courseNameList = list ;
	}
	@Override
	public int getCount() {
		// Needs a non-null list; a null list throws here.
		return courseNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView caseNameTv = null;
		if (convertView == null) {
			TextView textView = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_screen_case_grid, null);
			caseNameTv = (TextView) convertView
					.findViewById(R.id.grid_case_name);
			convertView.setTag(caseNameTv);
		} else {
			caseNameTv = (TextView) convertView.getTag();
		}
		caseNameTv.setText(courseNameList.get(position).getName());
		return convertView;
	}
	
	/**
	 * Broadcasts action "CHANGE_TEXT" with the given index under extra "position" to any receiver
	 * registered for that action.
	 */
	protected void onSendBroadcastReceive(int position){
		Intent intent = new Intent();
		intent.setAction("CHANGE_TEXT");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	};
}
