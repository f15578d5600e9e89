/*
 * Draws a weekly timetable in which each row is one class period from the CourseTime list and
 * seven cells are the days of the week. setDataSet must supply the periods, the courses and seven
 * date strings before rows are built. For each row, getView takes the courses whose period id
 * matches that row and puts each one into the column whose date equals its course date.
 * SetColorForView colours a marked cell from a date comparison with today and makes a touch on it
 * broadcast the column and row. Row views are cached by position in viewMap and shared across data
 * sets.
 */
package com.elvaria.angelassistant.plugins.courseschedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseEntity;
import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseTime;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAdapter extends BaseAdapter {

	private Context mContext;
	String[] mWeekDays = new String[7];  //返回表头星期一到星期日字符串
	List<CourseTime> mCourseTimesList = new ArrayList<CourseTime>();  //返回课程安排本学期每节课的时间列表
	List<CourseEntity> mCourseEntityList = new ArrayList<CourseEntity>();  //返回课程Data列表
	/**
	 * Holds each row view by its position, so a position always gets back its own view; the
	 * convertView the list passes in is ignored.
	 */
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();

	public CourseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Stores the given references as they are and does not notify the list, so the caller must
	 * trigger a redraw. weekDays needs at least seven entries, because getView reads indexes 0 to
	 * 6 whenever a period matches.
	 */
	public void setDataSet(List<CourseTime> courseList, List<CourseEntity> courseEntityList, String[] weekDays) {
		mCourseTimesList = courseList;
		mCourseEntityList = courseEntityList;
		mWeekDays = weekDays;
	}

	@Override
	public int getCount() {
		return mCourseTimesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCourseTimesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View itemView = viewMap.get(position);

		// A cached view without a holder tag is treated like a missing one and inflated again.
		if (itemView == null || itemView.getTag() == null) { // view还没创建，创建view
			viewHolder = new ViewHolder();
			itemView = LayoutInflater.from(mContext).inflate(R.layout.item_calendarview, null);
			viewHolder.itemlayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
			viewHolder.timeTv = (TextView) itemView.findViewById(R.id.activitiestime);
			viewHolder.activitiesTv1 = (TextView) itemView.findViewById(R.id.activities1);
			viewHolder.activitiesTv2 = (TextView) itemView.findViewById(R.id.activities2);
			viewHolder.activitiesTv3 = (TextView) itemView.findViewById(R.id.activities3);
			viewHolder.activitiesTv4 = (TextView) itemView.findViewById(R.id.activities4);
			viewHolder.activitiesTv5 = (TextView) itemView.findViewById(R.id.activities5);
			viewHolder.activitiesTv6 = (TextView) itemView.findViewById(R.id.activities6);
			viewHolder.activitiesTv7 = (TextView) itemView.findViewById(R.id.activities7);
			// 将holder对象存储在ListView的子项中。以便快速使用
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) itemView.getTag();
		}
		viewMap.put(position, itemView);

		CourseTime ct = mCourseTimesList.get(position);
		// Every hyphen becomes a line break, a tilde and another line break, so a range such as
		// "08:00-08:45" stacks into three lines in the narrow time column.
		viewHolder.timeTv.setText(ct.getCourseTime().replace("-", "\n~\n"));
		viewHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.border_gray));
		viewHolder.timeTv.setTextSize(11);
		TextView[] dayViews = {viewHolder.activitiesTv1, viewHolder.activitiesTv2, viewHolder.activitiesTv3,
				viewHolder.activitiesTv4, viewHolder.activitiesTv5, viewHolder.activitiesTv6, viewHolder.activitiesTv7};
		// A cached view may still carry marks and listeners from earlier data, so every day cell
		// is reset before the courses are applied again.
		for (TextView dayView : dayViews) {
			dayView.setText("");
			dayView.setOnTouchListener(null);
		}
		// This scans the whole course list for every row. A course dated outside the seven week
		// dates matches no column and is skipped. If two courses share a period and a date, the
		// later one sets the colour and the listener.
		for (int i = 0; i < mCourseEntityList.size(); i++) {
			String courseDate = mCourseEntityList.get(i).getCourseDate(); 
			String courseTimeId = mCourseEntityList.get(i).getTimeIdStr();
			mCourseEntityList.get(i).getCourseArrangeId();
			if (ct.getTimeId().equals(courseTimeId)) {
				// The result decides the colour in SetColorForView: 1 is blue, -1 is gray, and any
				// other value is red.
				int iscom = DateUtil.compareDate(DateUtil.getSystemDate(), courseDate);
				if (courseDate.equals(mWeekDays[0])) {
					SetColorForView(iscom, viewHolder.activitiesTv1,0,position);
				} else if (courseDate.equals(mWeekDays[1])) {
					SetColorForView(iscom, viewHolder.activitiesTv2,1,position);
				} else if (courseDate.equals(mWeekDays[2])) {
					SetColorForView(iscom, viewHolder.activitiesTv3,2,position);
				} else if (courseDate.equals(mWeekDays[3])) {
					SetColorForView(iscom, viewHolder.activitiesTv4,3,position);
				} else if (courseDate.equals(mWeekDays[4])) {
					SetColorForView(iscom, viewHolder.activitiesTv5,4,position);
				} else if (courseDate.equals(mWeekDays[5])) {
					SetColorForView(iscom, viewHolder.activitiesTv6,5,position);
				} else if (courseDate.equals(mWeekDays[6])) {
					SetColorForView(iscom, viewHolder.activitiesTv7,6,position);
				}
			}
		}
		return itemView;
	}

	/**
	 * Colours the cell, marks it with "课" and attaches a listener that sends a "CouseDetailAction"
	 * broadcast with the column index (0 to 6) as "week" and the row index as "position". The
	 * listener runs for each touch event it receives, and returning false leaves the event
	 * unconsumed.
	 */
	private void SetColorForView(int iscom, final TextView view, final int week,final int position) {
		if (iscom == 1) {
			view.setTextColor(mContext.getResources().getColor(R.color.border_blue));
		} else if (iscom == -1) {
			view.setTextColor(mContext.getResources().getColor(R.color.border_gray));
		} else {
			view.setTextColor(mContext.getResources().getColor(R.color.border_red));
		} 
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent=new Intent();
				intent.setAction("CouseDetailAction");
				intent.putExtra("week", week);
				intent.putExtra("position", position);
				mContext.sendBroadcast(intent);
				return false;
			}
		});
		view.setText("课");
	}

	class ViewHolder {
		LinearLayout itemlayout;
		TextView timeTv = null;
		TextView activitiesTv1;
		TextView activitiesTv2;
		TextView activitiesTv3;
		TextView activitiesTv4;
		TextView activitiesTv5;
		TextView activitiesTv6;
		TextView activitiesTv7;
	}

}
