/*
 * Read-only appraisal entry. Its id is a numeric long, while dates and status stay strings, so a
 * status check compares text such as ONGOING.
 */
package com.elvaria.angelassistant.plugins.appraising.bean;

/**
 * 评测项目：标题、被考评角色、起止日期、状态(ONGOING 为进行中)
 */
public class AppraisingEntity {

	private long id;
	private String title;
	private String roleName;
	private String startDate;
	private String endDate;
	private String status;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getStatus() {
		return status;
	}
}
