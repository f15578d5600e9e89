/*
 * Builds and fills one list row for a meeting entry. onIinitialledView inflates the row layout and
 * caches its four text views in fields. onInstalledDate writes an entity's applicant, department,
 * name and status into those views, and onWipedData blanks them. Because the views are held in
 * fields, onIinitialledView must run before either other method, and each holder instance serves
 * the one row it inflated.
 */
package com.elvaria.angelassistant.plugins.advanceapply.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingEntity;
import com.elvaria.anhuiapp.R;

public class MeetingHolder implements ViewReusability<MeetingEntity> {

	/**
	 * These fields are null until onIinitialledView runs, so calling onInstalledDate or
	 * onWipedData before it throws NullPointerException.
	 */
	private TextView meetingNameTv = null;
	private TextView applyNameTv = null;
	private TextView depNameTv = null;
	private TextView meetingStateTv = null;
	/**
	 * This context is used only to resolve color resources while filling the row.
	 */
	private Context context = null;

	public MeetingHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, MeetingEntity entity,
			int position) {
		View view = inflater.inflate(R.layout.holder_meeting_item, null);
		meetingNameTv = (TextView) view.findViewById(R.id.holder_meeting_item_meetingname);
		applyNameTv = (TextView) view.findViewById(R.id.holder_meeting_item_applyname);
		depNameTv = (TextView) view.findViewById(R.id.holder_meeting_item_depname);
		meetingStateTv = (TextView) view.findViewById(R.id.holder_meeting_item_state);
		return view;
	}

	@Override
	public void onInstalledDate(MeetingEntity entity, int position) {
		// Each null field falls back to the placeholder 暂无, so a missing name never leaves a label
		// blank.
		applyNameTv.setText(entity.getApplicantName() != null ? entity.getApplicantName() : "暂无");
		depNameTv.setText(entity.getHosdeptName() != null ? entity.getHosdeptName() : "暂无");
		meetingNameTv.setText(entity.getName() != null ? entity.getName() : "暂无");
		meetingNameTv.setTextColor(context.getResources().getColor(R.color.t_reward_name));
		// Four status codes each map to a label and a color. A null or unmatched code leaves the
		// state view as it was, for example empty after onWipedData.
		if (entity.getStatus() != null) {
			if (entity.getStatus().equals("NOT_SUBMIT")) {
				meetingStateTv.setText("未上报");
				meetingStateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			} else if (entity.getStatus().equals("NOT_AUDIT")) {
				meetingStateTv.setText("未审核");
				meetingStateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			} else if (entity.getStatus().equals("AUDIT_FAILURE")) {
				meetingStateTv.setText("未通过");
				meetingStateTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			} else if (entity.getStatus().equals("AUDIT_SUCCESS")) {
				meetingStateTv.setText("通过");
				meetingStateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			}
		}
	}

	@Override
	public void onWipedData(int position) {
		// Text colors set in onInstalledDate are not reset here.
		meetingNameTv.setText("");
		applyNameTv.setText("");
		depNameTv.setText("");
		meetingStateTv.setText("");
	}

}
