/*
 * Holds one student's scheduled slot in a room: start and end times, name, status code and mark,
 * all read-only text.
 */
package com.elvaria.angelassistant.plugins.exammonitor.bean;

/**
 * 考场内一名考生的考核安排
 */
public class ExamScheduleEntity {

	/** "yyyy-MM-dd HH:mm:ss" */
	private String startTime;
	private String endTime;
	private String userName;
	/** ONGOING--考核中、DRAW--待抽签、NOTEXAM--未考核、FINISH--已结束 */
	private String examStatus;
	/** 分数 */
	private String mark;

	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getUserName() {
		return userName;
	}
	public String getExamStatus() {
		return examStatus;
	}
	/**
	 * The mark stays text, so it must be parsed before any arithmetic.
	 */
	public String getMark() {
		return mark;
	}
}
