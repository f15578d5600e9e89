/*
 * Holds the exam status of the student currently in a room, readable and settable.
 */
package com.elvaria.angelassistant.plugins.exammonitor.bean;

/**
 * 考场内正在考核的学员
 */
public class NowExamUser {

	/** ONGOING 为考核中 */
	private String examStatus;

	public String getExamStatus() {
		return examStatus;
	}
	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}
}
