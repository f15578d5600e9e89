/*
 * Holds one rotation department's operation statistics for a student; podId ties the row to a
 * rotation record. The four counts (total, passed, awaiting audit and awaiting completion) are
 * strings and must be parsed before any arithmetic.
 */
package com.elvaria.angelassistant.plugins.operation.bean;

/**
 * 手术统计（每个轮转科室一行）
 */
public class OperationEntity {
	private String podId; // 轮转记录id
	private String userName; // 学生姓名
	private String depName; // 科室名称
	private String teacherNames; // 带教老师
	private String allCount; // 总数
	private String passCount; // 通过数
	private String auditCount; // 待审核数
	private String perfectCount; // 待完善数

	public String getPodId() {
		return podId;
	}

	public String getUserName() {
		return userName;
	}

	public String getDepName() {
		return depName;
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
