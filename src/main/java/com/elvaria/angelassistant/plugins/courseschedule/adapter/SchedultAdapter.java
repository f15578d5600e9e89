/*
 * Shows a list of courses, one row each, with the month and day cut from the course time string
 * and the content, time info and address below them. setData must run before the list asks for its
 * count, because scheduleList starts as null. Rows reuse convertView through a tagged ViewHolder.
 */
package com.elvaria.angelassistant.plugins.courseschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class SchedultAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<CourseEntity> scheduleList = null;
	
	public SchedultAdapter(Context context){
		super();
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list by reference and redraws at once. Later changes to that list show
	 * only after another redraw.
	 */
	public void setData(List<CourseEntity> scheduleList){
		this.scheduleList = scheduleList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return scheduleList.size();
	}

	@Override
	public Object getItem(int position) {
		return scheduleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pisition, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view is inflated only when the list has none to recycle; otherwise the holder comes
		// back from the tag.
		if (view == null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layout_course_schedule_item, null);
			viewHolder.dateMonthTv = (TextView) view.findViewById(R.id.layout_course_schedule_item_date_month);
			viewHolder.dateDayTv = (TextView) view.findViewById(R.id.layout_course_schedule_item_date_day);
			viewHolder.courseNameTv = (TextView) view.findViewById(R.id.layout_course_schedule_item_name);
			viewHolder.courseTimeTv = (TextView) view.findViewById(R.id.layout_course_schedule_item_time);
			viewHolder.coursePlaceTv = (TextView) view.findViewById(R.id.layout_course_schedule_item_place);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		if (scheduleList.get(pisition).getCourseTime() != null) {
			// Fixed offsets read characters 5–6 as the month and 8–9 as the day, which fits a
			// yyyy-MM-dd layout. A string shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			String month = scheduleList.get(pisition).getCourseTime().substring(5, 7);
			String day = scheduleList.get(pisition).getCourseTime().substring(8, 10);
			viewHolder.dateMonthTv.setText(month + "月");
			viewHolder.dateDayTv.setText(day);
		}else{
			viewHolder.dateMonthTv.setText("");
			viewHolder.dateDayTv.setText("暂无");
		}
		viewHolder.courseNameTv.setText(scheduleList.get(pisition).getCourseContent());
		viewHolder.courseTimeTv.setText(scheduleList.get(pisition).getTimeInfo());
		viewHolder.coursePlaceTv.setText(scheduleList.get(pisition).getCourseAddress());
		
		return view;
	}
	
	class ViewHolder{
		TextView dateMonthTv;
		TextView dateDayTv;
		TextView courseNameTv;
		TextView courseTimeTv;
		TextView coursePlaceTv;
	}

}
