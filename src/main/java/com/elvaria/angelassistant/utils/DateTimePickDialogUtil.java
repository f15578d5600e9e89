/*
 * A date dialog. dateTimePicKDialog seeds a DatePicker from initCalendar, and on confirm formats
 * the date as yyyy-MM-dd and hands it to setPicked, which writes the EditText and sends the
 * "After" broadcast. The static helpers initCalendar, format and setPicked have package access and
 * are also called by DateTimePickDialogUtil2. Cancel closes the dialog and changes nothing.
 */
package com.elvaria.angelassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框: 选定后把 yyyy-MM-dd 写入输入框, 并发送 "After" 广播
 */
public class DateTimePickDialogUtil {

	/** 选定日期后发送的广播 */
	static final String ACTION_AFTER = "After";
	/** 写入输入框的格式 */
	private static final String PATTERN = "yyyy-MM-dd";
	/** 页面给出的初始时间的格式, 如 "2014年8月23日 17:44" */
	private static final String INIT_PATTERN = "yyyy年M月d日 HH:mm";

	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate, String title) {
		// The text already in the field, parsed with PATTERN, takes priority over initDateTime.
		Calendar calendar = initCalendar(inputDate.getText().toString(), PATTERN, initDateTime);
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar.MONTH and DatePicker both count months from 0, so the value is passed straight
		// through.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		return new AlertDialog.Builder(activity).setTitle(title).setView(datePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starting from the current instant keeps the time-of-day fields, but only
						// the date part is formatted.
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						setPicked(activity, inputDate, format(PATTERN, c));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 选择框的初始时间: 输入框已有的值, 其次是页面给的初始时间, 都不能解析时为当前时间
	 */
	static Calendar initCalendar(String text, String pattern, String initDateTime) {
		Calendar calendar = Calendar.getInstance();
		// Candidates are tried in order, and null or blank ones are skipped. initDateTime is tried
		// in the page's long format first, then in the dialog's own pattern; the first parse that
		// succeeds wins.
		String[][] candidates = { { text, pattern }, { initDateTime, INIT_PATTERN }, { initDateTime, pattern } };
		for (String[] candidate : candidates) {
			if (candidate[0] == null || candidate[0].trim().length() == 0) {
				continue;
			}
			try {
				// SimpleDateFormat is lenient by default, so out-of-range fields roll over (month
				// 13 becomes January of the next year) rather than failing.
				calendar.setTime(new SimpleDateFormat(candidate[1], Locale.CHINA).parse(candidate[0].trim()));
				return calendar;
			} catch (ParseException e) {
			}
		}
		// When no candidate parses, the current time is returned.
		return calendar;
	}

	static String format(String pattern, Calendar calendar) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * 写入选中的值并通知页面
	 */
	static void setPicked(Activity activity, EditText input, String value) {
		input.setText(value);
		// The broadcast has no extras, so receivers must read the field themselves to get the
		// value.
		activity.sendBroadcast(new Intent(ACTION_AFTER));
	}
}
