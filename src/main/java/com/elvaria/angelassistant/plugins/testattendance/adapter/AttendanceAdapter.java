/*
 * Binds a list of AttendanceEntity rows to the daily_attendance_item layout for an Android list
 * view. setData stores the caller's list and asks the view to redraw. getCount, getItem and
 * getView then read that same list by position. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, and fills in a name, a month, a user-type badge and an attendance state
 * line.
 */
package com.elvaria.angelassistant.plugins.testattendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.testattendance.bean.AttendanceEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class AttendanceAdapter extends BaseAdapter {
	private Context context=null;
	/**
	 * Stays null until setData runs, so getCount, getItem and getView all need setData to have
	 * been called with a non-null list before the list view asks for rows.
	 */
	private List<AttendanceEntity> lsAttendanceEntities=null;

	public AttendanceAdapter(Context context){
		this.context=context;

	}

	/**
	 * Caches the four child views of one row so a recycled row skips findViewById; it is stored as
	 * the row's tag.
	 */
	class ViewHolder {

		TextView nameTv;
		ImageView identfyTv;
		TextView stateTv;
		TextView monthTv;
	}

	public void setData(List<AttendanceEntity> lsAttendanceEntities) {
		this.lsAttendanceEntities=lsAttendanceEntities;
		// Makes the attached list view call getCount and getView again against the new list.
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		return lsAttendanceEntities.size();
	}

	@Override
	public Object getItem(int position) {

		return lsAttendanceEntities.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an id belongs to a slot rather than to a particular
		// entity once the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are recorded in a new holder; otherwise the holder saved in the tag is reused.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(
					R.layout.daily_attendance_item, null);
			viewHolder.nameTv=(TextView)convertView.findViewById(R.id.daily_attendance_item_name);
			viewHolder.identfyTv=(ImageView)convertView.findViewById(R.id.daily_attendance_item_identfy);
			viewHolder.stateTv=(TextView)convertView.findViewById(R.id.daily_attendance_item_state);
			viewHolder.monthTv=(TextView)convertView.findViewById(R.id.daily_attendance_item_month);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// A null name or month shows the placeholder 暂无.
		viewHolder.nameTv.setText(lsAttendanceEntities.get(position).getUserName()!=null
				?lsAttendanceEntities.get(position).getUserName():"暂无");
		viewHolder.monthTv.setText(lsAttendanceEntities.get(position).getMonth()!=null
				?lsAttendanceEntities.get(position).getMonth():"暂无");

		// 设置是老师还是实习生的类型
		if (lsAttendanceEntities.get(position).getUserType() != null) {
			// Each known type code picks a badge. PTYH shares the SXS badge, and a null type also
			// falls back to it. A non-null code outside these five makes no setImageResource call.
			if (lsAttendanceEntities.get(position).getUserType().equals("SXS")) {
				viewHolder.identfyTv
						.setImageResource(R.drawable.usertype_sxs_logo);
			} else if (lsAttendanceEntities.get(position).getUserType()
					.equals("JXS")) {
				viewHolder.identfyTv
						.setImageResource(R.drawable.usertype_jxs_logo);
			} else if (lsAttendanceEntities.get(position).getUserType()
					.equals("ZYY")) {
				viewHolder.identfyTv
						.setImageResource(R.drawable.usertype_zyy_logo);
			} else if (lsAttendanceEntities.get(position).getUserType()
					.equals("YJS")) {
				viewHolder.identfyTv
						.setImageResource(R.drawable.usertype_yjs_logo);
			} else if (lsAttendanceEntities.get(position).getUserType()
					.equals("PTYH")) {
				viewHolder.identfyTv
						.setImageResource(R.drawable.usertype_sxs_logo);
			}
		} else {
			viewHolder.identfyTv.setImageResource(R.drawable.usertype_sxs_logo);
		}
		//设置考勤信息
		if (lsAttendanceEntities.get(position).getId()!=null
				&&!lsAttendanceEntities.get(position).getId().equals("")) {
			if ((lsAttendanceEntities.get(position).getAbsenteeismDays()) != null) {
				// "0" absence days shows full attendance in the approval colour. Any other value
				// is appended as text, e.g. "3" gives "缺勤3" in red. A null count clears the state
				// text.
				if (lsAttendanceEntities.get(position).getAbsenteeismDays().equals("0")) {
					viewHolder.stateTv.setText("全勤");
					viewHolder.stateTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
				}else {
					viewHolder.stateTv.setText("缺勤"+lsAttendanceEntities.get(position).getAbsenteeismDays());
					viewHolder.stateTv.setTextColor(context.getResources().getColor(R.color.reward_state_red));
				}

			} else {
				viewHolder.stateTv.setText("");
			}
		}else {
			viewHolder.stateTv.setText("无考勤记录");
			viewHolder.stateTv.setTextColor(context.getResources().getColor(R.color.reward_state_red));
		}


		return convertView;
	}

}
