/*
 * Groups StudioCourseEntity records under one watch date string. Both fields are stored and
 * returned as is, without checks, and records stays null until set.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

public class DateRecordEntity {
	private String watchDate;
	private List<StudioCourseEntity> records;

	public String getWatchDate() {
		return watchDate;
	}

	public void setWatchDate(String watchDate) {
		this.watchDate = watchDate;
	}

	public List<StudioCourseEntity> getRecords() {
		return records;
	}

	public void setRecords(List<StudioCourseEntity> records) {
		this.records = records;
	}
	
	
}
