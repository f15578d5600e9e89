package com.elvaria.angelassistant.utils;

import android.app.Activity;

/**
 * 时间选择框: 选定后把 HH:mm:ss(秒为 00)写入输入框, 用于会议开始/结束时间, 并发送 "After" 广播
 */
public class DatePickDialogUtil extends TimePickDialogUtil {

	public DatePickDialogUtil(Activity activity, String initDateTime) {
		super(activity, initDateTime, "HH:mm:ss");
	}
}
