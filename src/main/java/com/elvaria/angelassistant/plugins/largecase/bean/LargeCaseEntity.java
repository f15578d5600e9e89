/*
 * Holds one row of the large-case statistics: the rotation and department it belongs to, the
 * student and teachers, and its case counts by status.
 */
package com.elvaria.angelassistant.plugins.largecase.bean;

/**
 * 大病历统计（每个轮转科室一行）
 */
public class LargeCaseEntity {
	private String podId; // 轮转记录id
	private String depId; // 科室id
	private String depName; // 科室名称
	private String userName; // 学生姓名
	private String teacherNames; // 带教老师
	/**
	 * All four counts are strings, so parse them before arithmetic; for example, totals "5" and
	 * "12" would sort wrongly as text.
	 */
	private String allCount; // 总数
	private String passCount; // 通过数
	private String auditCount; // 待审核数
	private String perfectCount; // 待完善数

	/**
	 * There are no setters; the row is filled only by reflection, so each field is null when the
	 * source omits it.
	 */
	public String getPodId() {
		return podId;
	}

	public String getDepId() {
		return depId;
	}

	public String getDepName() {
		return depName;
	}

	public String getUserName() {
		return userName;
	}

	public String getTeacherNames() {
		return teacherNames;
	}

	public String getAllCount() {
		return allCount;
	}

	public String getPassCount() {
		return passCount;
	}

	public String getAuditCount() {
		return auditCount;
	}

	public String getPerfectCount() {
		return perfectCount;
	}
}
