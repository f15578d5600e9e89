/*
 * Plain holder for one entry in the user's list of applications: its name, state and apply time,
 * all kept as strings.
 */
package com.elvaria.angelassistant.bean;

/**
 * 我的申请条目
 */
public class ApplicationEntity {
	private String applicationName; // 申请名称
	private String applicationState; // 申请状态
	/**
	 * Stored as text; nothing in this class parses it as a date.
	 */
	private String applyTime; // 申请时间

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationState() {
		return applicationState;
	}

	public void setApplicationState(String applicationState) {
		this.applicationState = applicationState;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
}
