/*
 * Holds one planned teaching activity as plain strings plus a list of attached FileList entries,
 * with no parsing or checking of its own. It carries the same activityPlanId, activityPlanDepId
 * and activityPlanDepName fields as TeachPlanEntity, so a caller can match a plan item to a plan
 * row by comparing those strings. All state is filled through the setters and nothing is derived.
 */
package com.elvaria.angelassistant.plugins.teaching.bean;

import java.util.ArrayList;
import java.util.List;

public class TeachActivityPlan {
	private String planDetailId;
	private String activityPlanId;
	private String activityPlanDepId;
	private String activityPlanDepName;
	private String planActivityTitle;
	private String planActivityType;
	private String planActivityHostUserId;
	private String planActivityHostUserName;
	/**
	 * Time values are kept as raw text and no format is enforced, so the getter returns exactly
	 * what was set.
	 */
	private String planActivityTime;
	private String recordTimes;
	private String planActivityTimeids;
	private String planActivitySite;
	private String planActivityContent;
	/**
	 * The constructor creates this as an empty list, so the getter returns a non-null list until a
	 * caller sets null.
	 */
	private List<FileList> planActivityFiles;

	public TeachActivityPlan() {
		planActivityFiles = new ArrayList<FileList>();
	}

	public String getPlanDetailId() {
		return planDetailId;
	}

	public void setPlanDetailId(String planDetailId) {
		this.planDetailId = planDetailId;
	}

	public String getActivityPlanId() {
		return activityPlanId;
	}

	public void setActivityPlanId(String activityPlanId) {
		this.activityPlanId = activityPlanId;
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

	public String getPlanActivityTitle() {
		return planActivityTitle;
	}

	public void setPlanActivityTitle(String planActivityTitle) {
		this.planActivityTitle = planActivityTitle;
	}

	public String getPlanActivityType() {
		return planActivityType;
	}

	public void setPlanActivityType(String planActivityType) {
		this.planActivityType = planActivityType;
	}

	public String getPlanActivityHostUserId() {
		return planActivityHostUserId;
	}

	public void setPlanActivityHostUserId(String planActivityHostUserId) {
		this.planActivityHostUserId = planActivityHostUserId;
	}

	public String getPlanActivityHostUserName() {
		return planActivityHostUserName;
	}

	public void setPlanActivityHostUserName(String planActivityHostUserName) {
		this.planActivityHostUserName = planActivityHostUserName;
	}

	public String getPlanActivityTime() {
		return planActivityTime;
	}

	public void setPlanActivityTime(String planActivityTime) {
		this.planActivityTime = planActivityTime;
	}

	public String getRecordTimes() {
		return recordTimes;
	}

	public void setRecordTimes(String recordTimes) {
		this.recordTimes = recordTimes;
	}

	public String getPlanActivityTimeids() {
		return planActivityTimeids;
	}

	public void setPlanActivityTimeids(String planActivityTimeids) {
		this.planActivityTimeids = planActivityTimeids;
	}

	public String getPlanActivitySite() {
		return planActivitySite;
	}

	public void setPlanActivitySite(String planActivitySite) {
		this.planActivitySite = planActivitySite;
	}

	public String getPlanActivityContent() {
		return planActivityContent;
	}

	public void setPlanActivityContent(String planActivityContent) {
		this.planActivityContent = planActivityContent;
	}

	/**
	 * Returns the stored list itself rather than a copy, so adding to it changes this plan.
	 */
	public List<FileList> getPlanActivityFiles() {
		return planActivityFiles;
	}

	/**
	 * Stores the caller's list reference, dropping the list made by the constructor; later changes
	 * the caller makes to that list show through getPlanActivityFiles.
	 */
	public void setPlanActivityFiles(List<FileList> planActivityFiles) {
		this.planActivityFiles = planActivityFiles;
	}

}
