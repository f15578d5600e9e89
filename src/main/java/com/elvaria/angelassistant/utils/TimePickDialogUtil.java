package com.elvaria.angelassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 时间选择框: 选定后把 HH:mm 写入输入框, 并发送 "After" 广播
 */
public class TimePickDialogUtil {

	private static final String PATTERN = "HH:mm";

	private Activity activity;
	private String initDateTime;

	public TimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputTime, String title) {
		Calendar calendar = DateTimePickDialogUtil.initCalendar(inputTime.getText().toString(), PATTERN, initDateTime);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		return new AlertDialog.Builder(activity).setTitle(title).setView(timePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
						c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
						DateTimePickDialogUtil.setPicked(activity, inputTime, DateTimePickDialogUtil.format(PATTERN, c));
					}
				}).setNegativeButton("取消", null).show();
	}
}
