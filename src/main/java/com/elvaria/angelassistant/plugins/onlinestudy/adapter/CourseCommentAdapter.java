/*
 * Lists course comments: each CourseCommentEntity row shows the poster's name, the comment text
 * and a formatted creation time, with the avatar border forced to white. Row views come from
 * holder_course_comment_item. Their child views are looked up once and cached in a ViewHolder
 * stored as the view tag. setData swaps the backing list and refreshes, and onSendBroadcastReceive
 * announces a row index under the action "DELETE".
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseCommentEntity;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class CourseCommentAdapter extends BaseAdapter {
	private Context context = null;
	private List<CourseCommentEntity> courseComments = null;
	private CommentRoomAdapter userCommentAdapter = null;
	private int showDelete ;
	
	public CourseCommentAdapter(Context context, List<CourseCommentEntity> list, int showDelete) {
		this.context = context;
		this.courseComments = list;
		this.showDelete = showDelete;
	}

	/**
	 * @Title: setData
	 * @Description: 给适配器设置数据，并刷新
	 * @param list
	 */
	public void setData(List<CourseCommentEntity> list) {
		// Replaces the list reference rather than copying it; notifyDataSetChanged makes the list
		// view call getCount and getView again against the new list.
		this.courseComments = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courseComments.size();
	}

	@Override
	public Object getItem(int position) {
		return courseComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// findViewById runs only for newly inflated rows; recycled rows reuse the holder kept in
		// their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.holder_course_comment_item, null);

			viewHolder.userPhotoIv = (CircleImageView) convertView
					.findViewById(R.id.holder_course_comment_item_userphoto);
			viewHolder.userNameTv = (TextView) convertView
					.findViewById(R.id.holder_course_comment_item_username);
			viewHolder.commentContentTv = (TextView) convertView
					.findViewById(R.id.holder_course_comment_item_content);
			viewHolder.createTimeTv = (TextView) convertView
					.findViewById(R.id.holder_course_comment_item_createtime);
			viewHolder.deleteTv = (TextView) convertView
					.findViewById(R.id.holder_course_comment_item_detele);
			viewHolder.replyTv = (TextView) convertView
					.findViewById(R.id.holder_course_comment_item_reply);
			viewHolder.replyLv = (MyListView)convertView.findViewById(R.id.holder_comment_comment_item_reply_lv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, so recycled rows carry the same white border.
		viewHolder.userPhotoIv.setBorderColor(context.getResources().getColor(
				R.color.white));
		viewHolder.userNameTv.setText(courseComments.get(position).getUserName());
		viewHolder.commentContentTv.setText(courseComments.get(position).getComments());

		// The time is held as a numeric string that is parsed to a long and formatted by
		// DateUtil.getFullTime; a non-numeric value throws NumberFormatException here.
		if (courseComments.get(position).getCreateTime() != null) {
			String createTime = DateUtil.getFullTime(Long.parseLong(courseComments.get(position).getCreateTime()));
			viewHolder.createTimeTv.setText(createTime);
		} else {
			// Cleared explicitly so a recycled row does not keep the time of the comment it showed
			// before.
			viewHolder.createTimeTv.setText("");
		}

		return convertView;
	}
	
	class ViewHolder {
		CircleImageView userPhotoIv;
		TextView userNameTv;
		TextView commentContentTv ;
		TextView createTimeTv;
		TextView deleteTv;
		TextView replyTv;
		MyListView replyLv ;
	}
	
	protected void onSendBroadcastReceive(int position){
		Intent intent = new Intent();
		intent.setAction("DELETE");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	};
}
