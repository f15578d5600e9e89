/*
 * Formats chat timestamps, either relative to today or as a full date and time.
 */
package com.elvaria.ecchat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 */
public class DateUtil {

	/** 按距今远近显示 */
	private static final int STYLE_RELATIVE = 3;

	/**
	 * style 3：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"；
	 * 其他 style 一律 "yyyy-MM-dd HH:mm"
	 */
	public static String getDateString(long millis, int style) {
		String pattern = "yyyy-MM-dd HH:mm";
		if (style == STYLE_RELATIVE) {
			Calendar now = Calendar.getInstance();
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis(millis);
			Calendar yesterday = Calendar.getInstance();
			// Yesterday is found by stepping back one day, so year ends are handled: on 1 January
			// it is 31 December of the previous year.
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			if (isSameDay(time, now)) {
				pattern = "HH:mm";
			} else if (isSameDay(time, yesterday)) {
				pattern = "昨天 HH:mm";
			} else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
				pattern = "MM-dd HH:mm";
			}
		}
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
