/*
 * A year dialog. It reuses DateTimePickDialogUtil.initCalendar with "yyyy" to find the starting
 * year and shows a NumberPicker spanning YEAR_RANGE years around the current year. On confirm it
 * writes the plain year number and sends the "After" broadcast through setPicked.
 */
package com.elvaria.angelassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年份选择框(毕业年份): 选定后把 yyyy 写入输入框, 并发送 "After" 广播
 */
public class DateTimePickDialogUtil2 {

	private static final String PATTERN = "yyyy";
	/** 可选的年份范围: 当前年份前后 */
	private static final int YEAR_RANGE = 20;

	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil2(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputYear, String title) {
		Calendar calendar = DateTimePickDialogUtil.initCalendar(inputYear.getText().toString(), PATTERN, initDateTime);
		final NumberPicker yearPicker = yearPicker(activity, calendar);
		return new AlertDialog.Builder(activity).setTitle(title).setView(yearPicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picker value is written as plain decimal digits, with no date
						// formatting.
						DateTimePickDialogUtil.setPicked(activity, inputYear, "" + yearPicker.getValue());
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 当前年份前后 YEAR_RANGE 年的年份轮, 停在 calendar 的年份 (月份选择框也用) */
	static NumberPicker yearPicker(Activity activity, Calendar calendar) {
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		NumberPicker yearPicker = new NumberPicker(activity);
		// For a current year Y the range is Y-20 through Y+20, which is 41 values.
		yearPicker.setMinValue(thisYear - YEAR_RANGE);
		yearPicker.setMaxValue(thisYear + YEAR_RANGE);
		// Turning wrapping off before setValue makes NumberPicker clamp an initial year outside
		// the range to the nearest limit, rather than wrap it.
		yearPicker.setWrapSelectorWheel(false);
		yearPicker.setValue(calendar.get(Calendar.YEAR));
		return yearPicker;
	}
}
