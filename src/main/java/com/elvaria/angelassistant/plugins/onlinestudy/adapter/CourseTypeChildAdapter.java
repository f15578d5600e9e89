/*
 * Drives a sticky-header list where each ResourceTypeEntity gets a header showing its name and a
 * body holding a MultiGridView of its children. Because getHeaderId returns the position, every
 * row has its own header. Each bind makes a new CourseGridAdapter from the row's children. A tap
 * on a grid cell broadcasts "CHILD_POSITION" carrying the outer row and the tapped cell.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.anhuiapp.R;
import com.elvaria.stickylistheader.StickyListHeadersAdapter;

import java.util.List;

public class CourseTypeChildAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context context  =null ;
	private List<ResourceTypeEntity> typeList = null;
	/**
	 * Holds the grid adapter made for the most recently bound row, not one per row, so
	 * refreshAdapter notifies only that one grid.
	 */
	private CourseGridAdapter courseNameAdapter = null ;
	
	public CourseTypeChildAdapter(Context context,List<ResourceTypeEntity> list) {
		this.context = context ;
		this.typeList = list ;
	}

	public void refreshAdapter(List<ResourceTypeEntity> list){
		this.typeList = list ;
		notifyDataSetChanged();
		// the grid adapter only exists once a row with children has been shown
		if (courseNameAdapter != null) {
			courseNameAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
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
		MultiGridView courseGv = null;
		if (convertView == null) {
			MultiGridView multiGridView = new MultiGridView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.course_type_child_body_item, null);
			courseGv = (MultiGridView) convertView.findViewById(R.id.course_type_child_body_item_gv);
			convertView.setTag(courseGv);
		}else{
			courseGv = (MultiGridView) convertView.getTag();
		}
		// Rows with a null or empty child list get a null adapter, which clears any grid left in a
		// recycled view.
		if(typeList.get(position).getChildren() != null && typeList.get(position).getChildren().size() > 0){
			courseNameAdapter = new CourseGridAdapter(context,typeList.get(position).getChildren());
			courseGv.setAdapter(courseNameAdapter);
		}else{
			courseGv.setAdapter(null);
		}
		
		// Replaced on every bind so the captured outer position matches the row the recycled view
		// now shows.
		courseGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				onSendBroadcastReceive(position,pos);
			}
		});
		return convertView;
	}

	/**
	 * The call site passes the outer row first, so the extra "childposition" receives the outer
	 * row index and "position" receives the tapped grid cell; for example, tapping cell 3 in row 1
	 * sends childposition=1 and position=3.
	 */
	protected void onSendBroadcastReceive(int childposition , int position){
		Intent intent = new Intent();
		intent.setAction("CHILD_POSITION");
		intent.putExtra("childposition", childposition);
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	};
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView childTypeTv = null ;
		if(convertView == null){
			TextView textView = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.course_type_child_header_item, null);
			childTypeTv = (TextView) convertView.findViewById(R.id.coruse_type_child_header_item_name);
			convertView.setTag(childTypeTv);
		}else{
			childTypeTv = (TextView) convertView.getTag();
		}
		childTypeTv.setText(typeList.get(position).getName());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return position ;
	}

}
