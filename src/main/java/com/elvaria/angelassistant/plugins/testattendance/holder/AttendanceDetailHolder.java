/*
 * Builds and fills one row of the attendance-detail list and handles the row's action for
 * submitting an absence reason. onIinitialledView inflates the row and keeps its five views in
 * fields that onInstalledDate and onWipedData later write to, so it must run first on the same
 * holder. onInstalledDate shows either a leave record or a clock record. For clock rows without a
 * type, it shows one of two action labels depending on idType and on whether an explanation
 * exists. Submitting the reason dialog sends a SUBMIT_CLOCK_REASON broadcast carrying the text and
 * the row position.
 */
package com.elvaria.angelassistant.plugins.testattendance.holder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.testattendance.bean.AttendanceDetailEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

@SuppressLint("NewApi")
public class AttendanceDetailHolder implements
		ViewReusability<AttendanceDetailEntity> {

	private Context context = null;

	private TextView leaveDateTv = null;
	private TextView leaveTypeTv = null;
	private TextView leaveReasonTv = null;
	private TextView operationTv = null;
	private TextView operationShowTv = null;
	/**
	 * When this equals 3, rows lacking a clock record offer the clickable reason action; any other
	 * value shows the display-only label instead.
	 */
	private String idType = "";

	public AttendanceDetailHolder(Context context, String idType) {
		this.context = context;
		this.idType = idType;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			final AttendanceDetailEntity item, int position) {
		// The views are held in fields, so one holder serves exactly one inflated row.
		View convertView = inflater.inflate(
				R.layout.holder_attendance_detail_item, null);
		leaveDateTv = (TextView) convertView
				.findViewById(R.id.holder_attendance_detail_item_leave_time);
		leaveTypeTv = (TextView) convertView
				.findViewById(R.id.holder_attendance_detail_item_leave_type);
		leaveReasonTv = (TextView) convertView
				.findViewById(R.id.holder_attendance_detail_item_leave_reason);
		operationTv = (TextView) convertView
				.findViewById(R.id.holder_attendance_detail_item_leave_operation);
		operationShowTv = (TextView) convertView
				.findViewById(R.id.holder_attendance_detail_item_leave_operation_show);
		return convertView;
	}

	@Override
	public void onInstalledDate(final AttendanceDetailEntity item,
			final int position) {
		// A length together with a start date marks a leave record: both action labels are hidden,
		// and the date, reason and leave label come from the leave fields. For example, code BING
		// with timeLength 2 gives 病假2天, and an unknown code with 1 gives 其他1天.
		if (item.getTimeLength() != null && item.getBeginDate() != null) {// 请假记录
			operationTv.setVisibility(View.GONE);
			operationShowTv.setVisibility(View.GONE);
			leaveReasonTv.setVisibility(View.VISIBLE);

			leaveDateTv.setText(DateUtil.getStrDay(item.getBeginDate()));
			leaveReasonTv.setText(item.getExplains() != null ? "事由："
					+ item.getExplains() : "");
			leaveTypeTv.setTextColor(context.getResources().getColor(
					R.color.customer_text));
			if (item.getLeaveType() != null) {
				if (item.getLeaveType().equals("SHI")) {// 事假
					leaveTypeTv.setText("事假" + item.getTimeLength() + "天");
				} else if (item.getLeaveType().equals("BING")) {// 病假
					leaveTypeTv.setText("病假" + item.getTimeLength() + "天");

				} else if (item.getLeaveType().equals("SANG")) {// 丧假
					leaveTypeTv.setText("丧假" + item.getTimeLength() + "天");

				} else if (item.getLeaveType().equals("CHAN")) {// 产假
					leaveTypeTv.setText("产假" + item.getTimeLength() + "天");

				} else if (item.getLeaveType().equals("TAN")) {// 探亲假
					leaveTypeTv.setText("探亲假" + item.getTimeLength() + "天");

				} else if (item.getLeaveType().equals("HUN")) {// 婚假
					leaveTypeTv.setText("婚假" + item.getTimeLength() + "天");
				} else {
					leaveTypeTv.setText("其他" + item.getTimeLength() + "天");
				}
			}
		} else {
			// Clock record: a null clock date blanks the date, and the status line is drawn in
			// red.
			if (item.getClockDate() != null) {
				leaveDateTv.setText(DateUtil.getStrDay(item.getClockDate()));
			} else {
				leaveDateTv.setText("");
			}
			leaveTypeTv.setTextColor(context.getResources().getColor(
					R.color.red));
			// A non-null type hides both actions. 出勤 shows only the status. Other types show the
			// status plus the explanation when one exists, and otherwise fall back to 无打卡记录.
			if (item.getType() != null) {
				operationTv.setVisibility(View.GONE);
				operationShowTv.setVisibility(View.GONE);
				if (item.getType().equals("出勤")) {
					leaveTypeTv.setText("考勤状态：" + item.getType());
					leaveReasonTv.setVisibility(View.GONE);
				} else {
					if (item.getInterpret() != null) {
						leaveTypeTv.setText("考勤状态：" + item.getType());
						leaveReasonTv.setVisibility(View.VISIBLE);
						leaveReasonTv.setText("缺勤说明：" + item.getInterpret());
					} else {
						leaveTypeTv.setText("无打卡记录");
						leaveReasonTv.setVisibility(View.GONE);
					}
				}
			} else {
				leaveTypeTv.setText("无打卡记录");
				leaveReasonTv.setVisibility(View.GONE);
				// No clock type at all: with idType 3 and no explanation yet, the clickable reason
				// action appears, and other idTypes get the display-only label under the same
				// condition. Once interpret is set, both stay hidden.
				if (idType.equals("3")) {
					operationShowTv.setVisibility(View.GONE);
					if (item.getInterpret() != null) {
						operationTv.setVisibility(View.GONE);
					} else {
						operationTv.setVisibility(View.VISIBLE);
					}
				} else {
					operationTv.setVisibility(View.GONE);
					if (item.getInterpret() != null) {
						operationShowTv.setVisibility(View.GONE);
					} else {
						operationShowTv.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// Listeners are set on every bind so that the click captures this row's position rather
		// than one from an earlier bind.
		operationTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShowLoginAlertDlg(position);
			}
		});

		// Clicking the display-only label does nothing.
		operationShowTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		// Only the date and status text are cleared; each onInstalledDate branch sets the
		// visibilities again.
		leaveDateTv.setText("");
		leaveTypeTv.setText("");

	}

	private void onShowLoginAlertDlg(final int position) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_input_leave_reason, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The placeholder EditText set before show keeps the window from blocking the soft
		// keyboard, which the input field in the replacement layout needs. show must come before
		// setContentView because showing builds the dialog's default content, which would
		// otherwise replace the custom layout.
		dialog.setView(new EditText(context));
		dialog.show();
		dialog.getWindow().setContentView(layout);

		Button cancel = (Button) layout.findViewById(R.id.dialog_input_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_input_submit);

		final EditText leaveReasonEt = (EditText) layout
				.findViewById(R.id.dialog_input_content);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reason = leaveReasonEt.getText().toString().trim();
				// Blank or whitespace-only input keeps the dialog open and shows a prompt toast; a
				// non-blank reason is broadcast before the dialog closes.
				if (reason.equals("")) {
					Toast.makeText(context, "请输入缺勤原因", Toast.LENGTH_SHORT)
							.show();
				} else {
					onSendUpdateBrodacast(reason, position);
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * Confirmation dialog keyed by type: 2, 1 and 0 choose the question text, and any other type
	 * keeps the layout's own text. Confirming dismisses the dialog and then sends the matching
	 * broadcast through onSendUpdateBrodacast1.
	 */
	private void onShowLoginAlertDlg1(final int type,final int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.dialog_score, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		dialog.show();

		dialog.getWindow().setContentView(layout);
		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);
		TextView content = (TextView) layout.findViewById(R.id.dialog_content);

		cancel.setText("取消");
		submit.setText("确定");
		if(type==2){
			content.setText("是否确认为旷工处理？");
		}else if(type==1){
			content.setText("是否确认此请假处理？");
		}else if(type==0){
			content.setText("是否确认此出勤处理？");
		}


		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onSendUpdateBrodacast1(type,position);

			}

		});
	}

	/**
	 * The receiver gets the trimmed reason and the list position, so it has to map the position
	 * back to its own data.
	 */
	protected void onSendUpdateBrodacast(String reason, int position) {
		Intent intent = new Intent();
		intent.setAction("SUBMIT_CLOCK_REASON");
		intent.putExtra("reason", reason);
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

	protected void onSendUpdateBrodacast1(int type,int position) {
		Intent intent = new Intent();
		// Type 2 sends NO_LEAVE_REQUEST, 1 sends CHU_QIN and any other value sends SUBMOT_LEAVE;
		// the type itself is also attached as an extra.
		if(type == 2){
			intent.setAction("NO_LEAVE_REQUEST");
		}else if(type == 1){
			intent.setAction("CHU_QIN");
		}else{
			intent.setAction("SUBMOT_LEAVE");
		}
		intent.putExtra("type", type);
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

}
