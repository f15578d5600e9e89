/*
 * Renders one LeaveingEntity as a timeline row: start month and day, length in days, leave type,
 * and an approved or not-approved label. onIinitialledView caches the views, so it must be called
 * before onInstalledDate or onWipedData. The divider line is hidden on the first row.
 */
package com.elvaria.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.elvaria.anhuiapp.R;

public class PersonalHolder implements ViewReusability<LeaveingEntity> {
	private Context context = null;
	private TextView leaveMonthTv = null, leaveDayTv = null,timeLengthTv = null, leaveTypeTv = null;
	private TextView approveTv,disApproveTv;
	private View line;

	public PersonalHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, LeaveingEntity entity, int position) {
		View view = inflater.inflate(R.layout.holder_personal_leave, null);

		leaveMonthTv = (TextView) view.findViewById(R.id.holder_personal_leave_date_month);
		leaveDayTv = (TextView) view.findViewById(R.id.holder_personal_leave_date_day);
		timeLengthTv = (TextView) view.findViewById(R.id.holder_personal_leave_timelength);
		leaveTypeTv = (TextView) view.findViewById(R.id.holder_personal_leave_type);
		approveTv = (TextView) view.findViewById(R.id.holder_personal_leave_state_agree);
		disApproveTv = (TextView) view.findViewById(R.id.holder_personal_leave_state_disagree);
		line = view.findViewById(R.id.leave_line);
		return view;
	}

	@Override
	public void onInstalledDate(LeaveingEntity entity, int position) {
		// INVISIBLE rather than GONE keeps the line's space in the layout.
		if (position == 0) {
			line.setVisibility(View.INVISIBLE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		
		if (entity.getBeginTime() != null) {
			// Reads fixed character positions, 5–6 for the month and 8–9 for the day, so a
			// yyyy-MM-dd value yields MM月 and dd. The string needs at least ten characters.
			String month = entity.getBeginTime().subSequence(5, 7).toString();
			String day = entity.getBeginTime().subSequence(8, 10).toString();
			leaveMonthTv.setText(month + "月");
			leaveDayTv.setText(day);
		} else {
			leaveMonthTv.setText("");
			leaveDayTv.setText("");
		}
		// A length of 2 shows 2天, and a null length shows an empty string.
		timeLengthTv.setText(entity.getTimeLength() != null ? entity.getTimeLength() + "天" : "");
		if (entity.getLeaveType() != null) {
			// An unmatched type code leaves the previous label on a reused row.
			if (entity.getLeaveType().equals("SHI")) {
				leaveTypeTv.setText("事假");
			} else if (entity.getLeaveType().equals("BING")) {
				leaveTypeTv.setText("病假");
			} else if (entity.getLeaveType().equals("SANG")) {
				leaveTypeTv.setText("丧假");
			} else if (entity.getLeaveType().equals("CHAN")) {
				leaveTypeTv.setText("产假");
			} else if (entity.getLeaveType().equals("TAN")) {
				leaveTypeTv.setText("探亲假");
			} else if (entity.getLeaveType().equals("HUN")) {
				leaveTypeTv.setText("婚假");
			} else if (entity.getLeaveType().equals("OTHER")) {
				leaveTypeTv.setText("其他");
			}
		} else {
			leaveTypeTv.setText("暂无");
		}
		// Only TG shows the approved label, and any other status shows the not-approved one. A
		// null status hides both labels.
		if (entity.getLeaveStatus() != null) {
			if (entity.getLeaveStatus().equals("TG")) {
				approveTv.setVisibility(View.VISIBLE);
				disApproveTv.setVisibility(View.GONE);
			} else {
				approveTv.setVisibility(View.GONE);
				disApproveTv.setVisibility(View.VISIBLE);
			}
		} else {
			approveTv.setVisibility(View.GONE);
			disApproveTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWipedData(int position) {
		// Label visibility and the divider are not reset here because onInstalledDate sets them on
		// every bind.
		leaveMonthTv.setText("");
		leaveDayTv.setText("");
		timeLengthTv.setText("");
		leaveTypeTv.setText("");
	}

}
