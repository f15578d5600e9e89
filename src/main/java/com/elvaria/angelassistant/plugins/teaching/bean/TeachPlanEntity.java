/*
 * Holds one activity plan header as strings (id, year, month, department, state and a detail
 * count), with getters and setters and no logic.
 */
package com.elvaria.angelassistant.plugins.teaching.bean;

public class TeachPlanEntity {

	/**
	 * Every field stays null until its setter is called, since the class declares no constructor
	 * and no defaults.
	 */
	private String activityPlanId;
	private String activityPlanYear;
	private String activityPlanMonth;
	private String activityPlanDepId;
	private String activityPlanDepName;
	private String activityPlanState;
	/**
	 * The count is kept as text and never parsed here, so a non-numeric value is stored and
	 * returned as given.
	 */
	private String activityDetailCount;

	public String getActivityPlanId() {
		return activityPlanId;
	}

	public void setActivityPlanId(String activityPlanId) {
		this.activityPlanId = activityPlanId;
	}

	public String getActivityPlanYear() {
		return activityPlanYear;
	}

	public void setActivityPlanYear(String activityPlanYear) {
		this.activityPlanYear = activityPlanYear;
	}

	public String getActivityPlanMonth() {
		return activityPlanMonth;
	}

	public void setActivityPlanMonth(String activityPlanMonth) {
		this.activityPlanMonth = activityPlanMonth;
	}

	public String getActivityPlanDepId() {
		return activityPlanDepId;
	}

	public void setActivityPlanDepId(String activityPlanDepId) {
		this.activityPlanDepId = activityPlanDepId;
	}

	public String getActivityPlanDepName() {
		return activityPlanDepName;
	}

	public void setActivityPlanDepName(String activityPlanDepName) {
		this.activityPlanDepName = activityPlanDepName;
	}

	public String getActivityPlanState() {
		return activityPlanState;
	}

	public void setActivityPlanState(String activityPlanState) {
		this.activityPlanState = activityPlanState;
	}

	public String getActivityDetailCount() {
		return activityDetailCount;
	}

	public void setActivityDetailCount(String activityDetailCount) {
		this.activityDetailCount = activityDetailCount;
	}
}
