/*
 * Builds and fills one volunteer-activity list row: onIinitialledView inflates the layout and
 * keeps its text views in fields, onInstalledDate writes an entity's subject, content, start time
 * and sign-up count into them, and onWipedData blanks them. The fields tie one holder to one row,
 * so the inflate call must run on this holder before the other two.
 */
package com.elvaria.angelassistant.plugins.volunteer.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.volunteer.bean.VolunteerEntity;
import com.elvaria.anhuiapp.R;

/**
 * 功能描述：志愿活动界面动态加载列表
 * 
 */
public class VolunteerHolder implements ViewReusability<VolunteerEntity> {

	// 活动图片
	private ImageView activityImg = null;
	// 活动主题
	private TextView activitySubjectTv = null;
	// 活动目的
	private TextView activityPurposeTv = null;
	// 时间
	private TextView activityTimeTv = null;
	// 报名人数
	private TextView joinNumTv = null;

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			VolunteerEntity bean, int position) {
		View view = inflater.inflate(
				R.layout.holder_volunteer_activity_item, null);
		// 初始化控件
		activitySubjectTv = (TextView) view
				.findViewById(R.id.holder_volunteer_activity_item_subject);
		activityPurposeTv = (TextView) view
				.findViewById(R.id.holder_volunteer_activity_item_purpose);
		activityTimeTv = (TextView) view
				.findViewById(R.id.holder_volunteer_activity_item_time);
		joinNumTv = (TextView) view
				.findViewById(R.id.holder_volunteer_activity_item_join_num);
		return view;
	}

	/**
	 * The count is joined to a fixed suffix, so an applicant number of 12 shows as "12人已报名"; the
	 * start time likewise gets a label prefix.
	 */
	@Override
	public void onInstalledDate(VolunteerEntity bean, int position) {
		// 主题
		activitySubjectTv.setText(bean.getVolunteSubject());
		// 目的
		activityPurposeTv.setText(bean.getSubstance());
		// 时间
		activityTimeTv.setText("活动时间：" + bean.getBeginTime());
		// 人数
		joinNumTv.setText(bean.getApplicantNum() + "人已报名");
	}

	/**
	 * Sets empty text so each view is left blank until the row is filled again.
	 */
	@Override
	public void onWipedData(int position) {
		// 主题
		activitySubjectTv.setText("");
		// 目的
		activityPurposeTv.setText("");
		// 时间
		activityTimeTv.setText("");
		// 人数
		joinNumTv.setText("");
	}
}
