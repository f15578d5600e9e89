/*
 * Lists the live broadcasts for one date. Each row shows the course name and a start line made
 * from the entity's update time followed by 开始. Each inflated row is tagged with its looked-up
 * child views, so recycled rows skip findViewById.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * @declaration: 直播预告Adapter
 */
public class WebcastAdapter extends BaseAdapter {

	private Context context = null;
	private List<StudioCourseEntity> webcastList = null;

	public WebcastAdapter(Context context, List<StudioCourseEntity> webcastList) {
		this.context = context;
		this.webcastList = webcastList;

	}

	@Override
	public int getCount() {
		return webcastList.size();
	}

	@Override
	public Object getItem(int position) {
		return webcastList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.webcast_item, null);
			viewHolder.courseNameTv = (TextView) convertView.findViewById(R.id.webcast_item_course_name);
			viewHolder.startTimeTv = (TextView) convertView.findViewById(R.id.webcast_item_start_time);
			viewHolder.studioIv = (ImageView) convertView.findViewById(R.id.webcast_item_pic);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.courseNameTv.setText(webcastList.get(position).getName());
		// The update time is shown unchanged with the literal 开始 appended, so "10:00" becomes
		// "10:00开始".
		viewHolder.startTimeTv.setText(webcastList.get(position).getUpdateTime() + "开始");
		return convertView;
	}

	/**
	 * Stored as the row view's tag when the view is inflated, and read back when the view is
	 * recycled.
	 */
	class ViewHolder {
		ImageView studioIv;
		TextView courseNameTv;
		TextView startTimeTv;

	}

}
