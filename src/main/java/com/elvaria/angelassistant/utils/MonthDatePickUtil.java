/*
 * Shows a year and month picker dialog seeded from the input's current text. On confirm it formats
 * the chosen month as yyyy-MM and hands it to DateTimePickDialogUtil.setPicked. The starting
 * Calendar comes from DateTimePickDialogUtil.initCalendar and the year column from
 * DateTimePickDialogUtil2.yearPicker.
 */
package com.elvaria.angelassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 月份选择框: 选定后把 yyyy-MM 写入输入框, 并发送 "After" 广播
 */
public class MonthDatePickUtil {

	private static final String PATTERN = "yyyy-MM";

	private Activity activity;
	private String initDateTime;

	public MonthDatePickUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputMonth, String title) {
		Calendar calendar = DateTimePickDialogUtil.initCalendar(inputMonth.getText().toString(), PATTERN, initDateTime);
		final NumberPicker yearPicker = DateTimePickDialogUtil2.yearPicker(activity, calendar);
		final NumberPicker monthPicker = new NumberPicker(activity);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Calendar months are zero-based while the picker shows 1 to 12, so MONTH 2 appears as 3.
		monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 splits the row evenly between the two pickers.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layout.addView(yearPicker, params);
		layout.addView(monthPicker, new LinearLayout.LayoutParams(params));
		return new AlertDialog.Builder(activity).setTitle(title).setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						// Day 1 exists in every month, so the date cannot roll over (as 31
						// February would); picker value 2 becomes MONTH 1.
						c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
						DateTimePickDialogUtil.setPicked(activity, inputMonth, DateTimePickDialogUtil.format(PATTERN, c));
					}
				}).setNegativeButton("取消", null).show();
	}
}
