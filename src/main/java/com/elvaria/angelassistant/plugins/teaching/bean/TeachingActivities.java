/*
 * Models one teaching activity and turns JSON arrays from the server into lists of it. Two static
 * parsers walk a JSONArray in index order and build one object per element through one of the two
 * value constructors. parseJsonForActivitesList requires ten keys per element, while
 * parseJsonForFillSummary requires fewer and fills two more with optional reads. Fields that
 * neither parser sets (activityContent, qRcodeUrl and fileList) are filled only through the
 * setters.
 */
package com.elvaria.angelassistant.plugins.teaching.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 教学活动实体
 */
public class TeachingActivities {

	private String activityId;
	private String activityName;
	private String activityType;
	private String hostUserName;
	private String hostUserId;
	private String activitySite;
	private String activityTime;
	private String recordTimes;
	private String activityUserCounts;
	private String activityTipsCounts;
	/**
	 * Initialized at declaration, so every constructor, the no-argument one included, starts with
	 * an empty non-null list.
	 */
	private List<FileList> fileList = new ArrayList<FileList>();
	private String departmentName;
	private String activityContent;
	private String qRcodeUrl;

	public TeachingActivities() {
	}

	/**
	 * Leaves hostUserId, activityTime, activityUserCounts and activityTipsCounts null;
	 * parseJsonForFillSummary uses this form and then sets activityTime separately.
	 */
	public TeachingActivities(String activityId, String activityName,
			String activityType, String hostUserName, String activitySite,
			String recordTimes) {
		super();
		this.activityId = activityId;
		this.activityName = activityName;
		this.activityType = activityType;
		this.hostUserName = hostUserName;
		this.activitySite = activitySite;
		this.recordTimes = recordTimes;
	}

	/**
	 * Sets every scalar field the list parser reads; departmentName, activityContent and qRcodeUrl
	 * remain null.
	 */
	public TeachingActivities(String activityId, String activityName,
			String activityType, String hostUserName, String hostUserId,
			String activitySite, String activityTime, String recordTimes,
			String activityUserCounts, String activityTipsCounts) {
		super();
		this.activityId = activityId;
		this.activityName = activityName;
		this.activityType = activityType;
		this.hostUserName = hostUserName;
		this.hostUserId = hostUserId;
		this.activitySite = activitySite;
		this.activityTime = activityTime;
		this.recordTimes = recordTimes;
		this.activityUserCounts = activityUserCounts;
		this.activityTipsCounts = activityTipsCounts;
	}

	/*
	 * 解析教学活动列表
	 */
	public static List<TeachingActivities> parseJsonForActivitesList(
			JSONArray acticitiesList) throws JSONException {
		// An empty array yields an empty list, and the result keeps the array's order, so element
		// i becomes list position i.
		List<TeachingActivities> teachingList = new ArrayList<TeachingActivities>();
		for (int i = 0, len = acticitiesList.length(); i < len; i++) {
			// getJSONObject and getString throw JSONException when an element is not an object or
			// a key is absent. One bad element therefore aborts the whole call, and no partial
			// list is returned.
			JSONObject obj = acticitiesList.getJSONObject(i);
			String activityId = obj.getString("activityId");
			String activityName = obj.getString("activityName");
			String activityType = obj.getString("activityType");
			String hostUserName = obj.getString("hostUserName");
			String hostUserId = obj.getString("hostUserId");
			String activitySite = obj.getString("activitySite");
			String activityTime = obj.getString("activityTime");
			String recordTimes = obj.getString("recordTimes");
			// The counts stay strings; no numeric conversion happens anywhere in this class.
			String activityUserCounts = obj.getString("activityUserCounts");
			String activityTipsCounts = obj.getString("activityTipsCounts");
			TeachingActivities ta = new TeachingActivities(activityId,
					activityName, activityType, hostUserName, hostUserId,
					activitySite, activityTime, recordTimes, activityUserCounts,
					activityTipsCounts);
			teachingList.add(ta);
		}
		return teachingList;
	}

	/*
	 * 解析教学活动列表
	 */
	public static List<TeachingActivities> parseJsonForFillSummary(
			JSONArray acticitiesList) throws JSONException {
		// Same rules as parseJsonForActivitesList, but only six keys are required. hostUserId
		// and the counts are left null; activityTime and departmentName are read when present.
		List<TeachingActivities> teachingList = new ArrayList<TeachingActivities>();
		for (int i = 0, len = acticitiesList.length(); i < len; i++) {
			JSONObject obj = acticitiesList.getJSONObject(i);
			String activityId = obj.getString("activityId");
			String activityName = obj.getString("activityName");
			String activityType = obj.getString("activityType");
			String hostUserName = obj.getString("hostUserName");
			String activitySite = obj.getString("activitySite");
			String recordTimes = obj.getString("recordTimes");
			TeachingActivities ta = new TeachingActivities(activityId,
					activityName, activityType, hostUserName, activitySite,
					recordTimes);
			// optString returns an empty string for a missing key. After this parser, activityTime
			// and departmentName are therefore "" rather than null, whereas objects from
			// parseJsonForActivitesList keep departmentName null.
			ta.setActivityTime(obj.optString("activityTime"));
			ta.setDepartmentName(obj.optString("departmentName"));
			teachingList.add(ta);
		}
		return teachingList;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getHostUserName() {
		return hostUserName;
	}

	public void setHostUserName(String hostUserName) {
		this.hostUserName = hostUserName;
	}

	public String getHostUserId() {
		return hostUserId;
	}

	public void setHostUserId(String hostUserId) {
		this.hostUserId = hostUserId;
	}

	public String getActivitySite() {
		return activitySite;
	}

	public void setActivitySite(String activitySite) {
		this.activitySite = activitySite;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getRecordTimes() {
		return recordTimes;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setRecordTimes(String recordTimes) {
		this.recordTimes = recordTimes;
	}

	public String getActivityUserCounts() {
		return activityUserCounts;
	}

	public void setActivityUserCounts(String activityUserCounts) {
		this.activityUserCounts = activityUserCounts;
	}

	public String getActivityTipsCounts() {
		return activityTipsCounts;
	}

	public void setActivityTipsCounts(String activityTipsCounts) {
		this.activityTipsCounts = activityTipsCounts;
	}

	/**
	 * Returns the stored list itself, so callers that add to it modify this activity.
	 */
	public List<FileList> getFileList() {
		return fileList;
	}

	/**
	 * Replaces the list reference outright; passing null makes getFileList return null and loses
	 * the empty default.
	 */
	public void setFileList(List<FileList> fileList) {
		this.fileList = fileList;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public String getqRcodeUrl() {
		return qRcodeUrl;
	}

	public void setqRcodeUrl(String qRcodeUrl) {
		this.qRcodeUrl = qRcodeUrl;
	}

}
