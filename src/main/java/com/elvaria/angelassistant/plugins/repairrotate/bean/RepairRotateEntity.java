/*
 * Holds one make-up rotation record as read-only strings, including the make-up length in months;
 * it is Serializable so it can be written into a Bundle or Intent.
 */
package com.elvaria.angelassistant.plugins.repairrotate.bean;

import java.io.Serializable;

/**
 * 补轮转记录
 */
public class RepairRotateEntity implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 科室名称 */
	private String depName;
	/** 学员姓名 */
	private String userName;
	/** 带教老师 */
	private String teacherNames;
	/** 补轮转时长(月) */
	private String repairTs;

	public String getDepName() {
		return depName;
	}

	public String getUserName() {
		return userName;
	}

	public String getTeacherNames() {
		return teacherNames;
	}

	public String getRepairTs() {
		return repairTs;
	}
}
