/*
 * Holds one live-room course row: date, title, teacher and start and end times as strings, plus a
 * show flag saying whether a date header is drawn above this row.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 直播室课程
 */
public class LiveCourseEntity {
	/**
	 * id can only be read; every other field can also be set.
	 */
	private String id;
	private String date;
	private String title;
	private String teacherName;
	private String startTime;
	private String endTime;
	/** 是否显示日期头 */
	private boolean show;

	public String getId() {
		return id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public boolean isShow() {
		return show;
	}
	/**
	 * show defaults to false, so a row draws no date header until this is called with true.
	 */
	public void setShow(boolean show) {
		this.show = show;
	}
}
