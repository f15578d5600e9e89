/*
 * Date formatting and arithmetic built on two private helpers. format creates a new
 * SimpleDateFormat with Locale.CHINA on each call, so no formatter is shared between threads.
 * parse trims the text and returns null for null or unparseable input. The public methods that
 * take text then fall back to returning the input, 0 or -1 rather than throwing. All results use
 * the device's default time zone.
 */
package com.elvaria.angelassistant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类. 日期文本统一为 yyyy-MM-dd, 月份为 yyyy-MM.
 */
public class DateUtil {

	private static final String DATE = "yyyy-MM-dd";
	private static final String MONTH = "yyyy-MM";
	private static final String FULL = "yyyy-MM-dd HH:mm:ss";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 按格式解析文本开头部分, 失败返回 null */
	private static Date parse(String pattern, String text) {
		if (text == null) {
			return null;
		}
		try {
			// The formatter is lenient, so out-of-range fields roll over, e.g. day 32 becomes the
			// first of the next month.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getSystemDate() {
		return format(DATE, new Date());
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getSystemTiem() {
		return format(DATE, new Date());
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getSystemDates() {
		return format(FULL, new Date());
	}

	/** 当前年份 yyyy */
	public static String getYearDate() {
		return format("yyyy", new Date());
	}

	/** 当前月份 MM */
	public static String getMonthDate() {
		return format("MM", new Date());
	}

	/** 本月第一天 yyyy-MM-dd */
	public static String getMonthFirstDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format(DATE, c.getTime());
	}

	/** 本月最后一天 yyyy-MM-dd */
	public static String getMonthLastDay() {
		Calendar c = Calendar.getInstance();
		// getActualMaximum follows month length and leap years, so February gives 28 or 29.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(DATE, c.getTime());
	}

	/** 上一个月 yyyy-MM */
	public static String getMonthAgo(String month) {
		return addMonth(month, -1);
	}

	/** 下一个月 yyyy-MM */
	public static String getMonthAfter(String month) {
		return addMonth(month, 1);
	}

	private static String addMonth(String month, int amount) {
		Date date = parse(MONTH, month);
		if (date == null) {
			// Unparseable text comes back unchanged, and null stays null.
			return month;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add carries across years: month 01 minus one gives month 12 of the previous
		// year.
		c.add(Calendar.MONTH, amount);
		return format(MONTH, c.getTime());
	}

	/** 毫秒时间转 yyyy-MM-dd */
	public static String getStrDate(long time) {
		return format(DATE, new Date(time));
	}

	/** 毫秒数文本转 yyyy-MM-dd, 不是数字时原样返回 */
	public static String getStrDate(String time) {
		try {
			// Only NumberFormatException is caught; a null argument throws NullPointerException
			// from trim.
			return getStrDate(Long.parseLong(time.trim()));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/** 毫秒时间转 yyyy年MM月dd日 */
	public static String getStrDate1(long time) {
		return format("yyyy年MM月dd日", new Date(time));
	}

	/** 毫秒时间转 MM-dd */
	public static String getStrDay(Long time) {
		// The Long is unboxed here, so null throws NullPointerException.
		return format("MM-dd", new Date(time));
	}

	/** 毫秒时间转 yyyy.MM.dd */
	public static String getLongTimes(long time) {
		return format("yyyy.MM.dd", new Date(time));
	}

	/** 毫秒时间转 HH:mm */
	public static String getTime(long time) {
		return format("HH:mm", new Date(time));
	}

	/** 毫秒时间转 yyyy-MM-dd HH:mm:ss */
	public static String getFullTime(long time) {
		return format(FULL, new Date(time));
	}

	/** 最后观看时间 yyyy-MM-dd HH:mm */
	public static String getLastTime(long time) {
		return format("yyyy-MM-dd HH:mm", new Date(time));
	}

	/** 毫秒数文本转 yyyy-MM-dd HH:mm, 不是数字时原样返回 */
	public static String getLastTime(String time) {
		try {
			return getLastTime(Long.parseLong(time.trim()));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * 日期(yyyy-MM-dd)加减天数, 无法解析时原样返回
	 */
	public static String WanaDate(String date, int days) {
		Date d = parse(DATE, date);
		if (d == null) {
			return date;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Carries across month and year ends, e.g. the 31st plus one day is the 1st of the next
		// month.
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(DATE, c.getTime());
	}

	/**
	 * 比较两个日期(只比较 yyyy-MM-dd 部分): date1 早于 date2 返回 1, 晚于返回 -1, 同一天或无法解析返回 0
	 */
	public static int compareDate(String date1, String date2) {
		Date d1 = parse(DATE, date1);
		Date d2 = parse(DATE, date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		// The sign is the reverse of Date.compareTo. An unparseable input also gives 0, so it
		// cannot be told apart from the same day.
		if (d1.before(d2)) {
			return 1;
		} else if (d1.after(d2)) {
			return -1;
		}
		return 0;
	}

	/**
	 * 两个日期(yyyy-MM-dd)相差的天数: end - start, 无法解析时返回 -1
	 */
	public static int timeLength(String start, String end) {
		Date d1 = parse(DATE, start);
		Date d2 = parse(DATE, end);
		if (d1 == null || d2 == null) {
			return -1;
		}
		// Rounds instead of truncating, so a 23- or 25-hour day across a daylight-saving change
		// still counts as one day. A reversed range returns -1 as well, the same value as a parse
		// failure.
		return (int) Math.round((d2.getTime() - d1.getTime()) / (double) DAY_MILLIS);
	}

	/**
	 * 本周七天, 周一在前, 每项为 "yyyy-MM-dd 星期X"
	 */
	public static String[] printWeekdays() {
		Calendar c = Calendar.getInstance();
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// 周日算作本周最后一天
		int fromMonday = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
		c.add(Calendar.DAY_OF_MONTH, -fromMonday);
		String[] days = new String[7];
		for (int i = 0; i < 7; i++) {
			// With Locale.CHINA, EEEE gives the full Chinese weekday name, which is where the
			// "星期X" part comes from.
			days[i] = format("yyyy-MM-dd EEEE", c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}
}
