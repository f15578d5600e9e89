/*
 * Write-only payload with setters and no getters. It carries one rotation id plus teacher ids and
 * names, each joined into a single comma-separated string.
 */
package com.elvaria.angelassistant.plugins.depreport.bean;

/**
 * 分配老师提交内容：轮转记录id、逗号分隔的老师id与姓名
 */
public class TeacherInfo {

	private String podId;
	private String teacherIds;
	private String teacherNames;

	public void setPodId(String podId) {
		this.podId = podId;
	}

	public void setTeacherIds(String teacherIds) {
		this.teacherIds = teacherIds;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}
}
