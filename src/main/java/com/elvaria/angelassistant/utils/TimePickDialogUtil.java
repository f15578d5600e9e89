/*
 * Shows a 24-hour time picker dialog seeded from the input's current text. It writes the confirmed
 * time back through DateTimePickDialogUtil.setPicked, formatted with the instance's pattern. The
 * public constructor uses HH:mm, and subclasses can pass another pattern through the protected
 * one.
 */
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

	/**
	 * Used both to parse the field text when the dialog opens and to format the chosen time.
	 */
	private final String pattern;
	private Activity activity;
	private String initDateTime;

	public TimePickDialogUtil(Activity activity, String initDateTime) {
		this(activity, initDateTime, "HH:mm");
	}

	/** pattern: 写入输入框的时间格式 */
	protected TimePickDialogUtil(Activity activity, String initDateTime, String pattern) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.pattern = pattern;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputTime, String title) {
		Calendar calendar = DateTimePickDialogUtil.initCalendar(inputTime.getText().toString(), pattern, initDateTime);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		// Only the hour and minute of the seeded calendar are shown.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		return new AlertDialog.Builder(activity).setTitle(title).setView(timePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The Calendar starts at the current date and time, and only hour, minute
						// and second are overwritten. A pattern with date fields would therefore
						// carry today's date; with HH:mm a pick of 9:05 gives "09:05".
						Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
						c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
						c.set(Calendar.SECOND, 0);
						DateTimePickDialogUtil.setPicked(activity, inputTime, DateTimePickDialogUtil.format(pattern, c));
					}
				}).setNegativeButton("取消", null).show();
	}
}
