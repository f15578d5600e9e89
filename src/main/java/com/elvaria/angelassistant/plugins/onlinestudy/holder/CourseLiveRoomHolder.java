/*
 * Shows one scheduled live course with an optional date header, its title, teacher, start-end time
 * range and an order button.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.LiveCourseEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

/**
 * 直播
 */
public class CourseLiveRoomHolder implements ViewReusability<LiveCourseEntity>{
	
	private Context context = null;
	private RelativeLayout dateLayout;
	private TextView dateTv = null;
	private TextView liveNameTv = null;
	private TextView liveTeacherTv = null;
	private TextView liveTimeTv = null;
	private TextView orderNumTv = null;
	private Button orderBtn = null;

	public CourseLiveRoomHolder(Context context){
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, LiveCourseEntity bean,
			int position) {
		View view = inflater.inflate(R.layout.holder_course_live_room_item, null);
		dateLayout = (RelativeLayout) view.findViewById(R.id.holder_course_live_room_item_date_layout);
		dateTv = (TextView) view.findViewById(R.id.holder_course_live_room_item_date);
		
		liveNameTv = (TextView) view.findViewById(R.id.holder_course_live_room_item_name);
		liveTeacherTv = (TextView) view.findViewById(R.id.holder_course_live_room_item_teacher);
		liveTimeTv = (TextView) view.findViewById(R.id.holder_course_live_room_item_time);
		orderNumTv = (TextView) view.findViewById(R.id.holder_course_live_room_item_order_num);
		orderBtn = (Button) view.findViewById(R.id.holder_course_live_room_item_order);
		return view;
	}

	@Override
	public void onInstalledDate(LiveCourseEntity bean, int position) {
		// isShow decides whether this row carries the date header. INVISIBLE keeps the header's
		// space in the layout instead of removing it as GONE would.
		if(bean.isShow()){
			dateLayout.setVisibility(View.VISIBLE);
			dateTv.setText(bean.getDate());
		}else{
			dateLayout.setVisibility(View.INVISIBLE);
		}
		liveNameTv.setText(bean.getTitle());
		liveTeacherTv.setText(bean.getTeacherName());
		// Example: start "09:00" and end "10:30" give "09:00-10:30".
		liveTimeTv.setText(bean.getStartTime()+"-"+bean.getEndTime());
		// The listener is replaced on every bind, and a tap only shows a fixed toast message; no
		// request is sent.
		orderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.showMessage("暂未开放");
				
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		
	}

}
