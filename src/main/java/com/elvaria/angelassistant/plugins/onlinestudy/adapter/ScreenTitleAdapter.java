/*
 * Drives a sticky-header list of resource types. Each type gets a header showing its name and one
 * body row holding a grid of its children. Tapping a child cell broadcasts an intent with action
 * CHILD_POSITION carrying the row position and the tapped cell index. A receiver registered
 * elsewhere can then react to the choice. refreshAdapter swaps in a new list and redraws both this
 * list and the most recently built child grid.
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

/**
 * @declaration: 课程Adapter
 */
public class ScreenTitleAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private Context context = null;
	private List<ResourceTypeEntity> courseTypeList = null;
	/**
	 * Holds only the grid adapter created by the latest getView call, which is the one grid
	 * refreshAdapter notifies.
	 */
	private  CaseGridAdapter caseGridAdapter=null;
	public ScreenTitleAdapter(Context context,
			List<ResourceTypeEntity> courseTypeList) {
		this.context = context;
		this.courseTypeList = courseTypeList;
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes to the caller's list
	 * show on the next redraw; a null list makes getCount throw when the list next asks for its
	 * size.
	 */
	public void refreshAdapter(List<ResourceTypeEntity> courseTypeList ) {
		this.courseTypeList = courseTypeList;
		this.notifyDataSetChanged();
		if (caseGridAdapter != null) {
			caseGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return courseTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MultiGridView caseGv;

		if (convertView == null) {
            MultiGridView mutilGridView=new MultiGridView(context);
			convertView =LayoutInflater.from(context).inflate(R.layout.item_screen_title, null);
			caseGv=(MultiGridView) convertView.findViewById(R.id.case_type_child_body_item_gv);
			// The grid is cached as the row's tag so a recycled row skips findViewById.
			convertView.setTag(caseGv);
		} else {
			caseGv = (MultiGridView) convertView.getTag();

		}
		// A new CaseGridAdapter is built only when the row has at least one child. Null or empty
		// children clear the grid's adapter.
		if(courseTypeList.get(position).getChildren()!=null&&courseTypeList.get(position).getChildren().size()>0){
		caseGridAdapter = new CaseGridAdapter(context,
				courseTypeList.get(position).getChildren());//新建一个适配器
		caseGv.setAdapter(caseGridAdapter);
		} else {
			caseGv.setAdapter(null);
		}
		// The listener is replaced on every bind, so the captured position matches the row
		// currently shown, not the row the recycled view first held.
		caseGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				onSendBroadcastReceive(position, index);
			}
		});

		return convertView;
	}

	/**
	 * childposition receives the row (resource type) position and position receives the cell index
	 * in that row's grid; tapping the fourth cell of row 1 sends childposition=1 and position=3.
	 */
	protected void onSendBroadcastReceive(int childposition, int position) {

		Intent intent = new Intent();
		intent.setAction("CHILD_POSITION");
		intent.putExtra("childposition", childposition);
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		TextView childTypeTv;
		if (convertView == null) {
			childTypeTv = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.course_type_child_header_item, null);
			childTypeTv = (TextView) convertView
					.findViewById(R.id.coruse_type_child_header_item_name);
			convertView.setTag(childTypeTv);
		} else {
			childTypeTv = (TextView) convertView.getTag();
		}
		childTypeTv.setText(courseTypeList.get(position).getName());

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return position;
	}

}
