/*
 * Read-only list row for one meeting. With no setters, its five string fields are filled only by
 * reflection, and status uses the same four codes as the detail.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

/**
 * 学术会议列表的一条记录
 */
public class MeetingEntity {
	private String id;	//会议id
	private String name;	//会议名称
	private String applicantName;	//申请人
	private String hosdeptName;	//主办科室
	private String status;	//NOT_SUBMIT / NOT_AUDIT / AUDIT_FAILURE / AUDIT_SUCCESS

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public String getHosdeptName() {
		return hosdeptName;
	}

	public String getStatus() {
		return status;
	}
}
