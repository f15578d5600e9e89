/*
 * Read-only row: there are no setters and no constructor, so the private fields can only be filled
 * by reflection, such as by a JSON mapper, and callers read them through getters.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

/**
 * 结束进修列表的一条记录
 */
public class EndingStudyEntity {
	private String reportId;	//报表id
	private String subjectsId;	//课题组id, 结束进修时提交
	private String userName;	//姓名
	private String courseDepName;	//科室
	private String title;	//职称
	private String courseNames;	//课题组名称
	private String phone;	//电话
	/**
	 * Under this rule any value other than "0", null included, reads as finished.
	 */
	private String rtState;	//"0" 未结束, 其它为已结束

	public String getReportId() {
		return reportId;
	}

	public String getSubjectsId() {
		return subjectsId;
	}

	public String getUserName() {
		return userName;
	}

	public String getCourseDepName() {
		return courseDepName;
	}

	public String getTitle() {
		return title;
	}

	public String getCourseNames() {
		return courseNames;
	}

	public String getPhone() {
		return phone;
	}

	public String getRtState() {
		return rtState;
	}
}
