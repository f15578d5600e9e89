/*
 * Holds one operation record list item as read-only strings.
 */
package com.elvaria.angelassistant.plugins.operation.bean;

/**
 * 手术记录列表项
 */
public class OperationSituationEntity {
	private String id; // 手术记录id
	private String patientName; // 病人姓名
	private String recordNo; // 病历号
	/**
	 * Holds a code such as PERFORMER, AHELP or BHELP, not display text.
	 */
	private String intraoperativePosition; // 术中职位 PERFORMER/AHELP/BHELP
	/**
	 * Also a code, one of DBL, MJJL or YXZL.
	 */
	private String ctype; // 类型 DBL/MJJL/YXZL
	private String createTime; // 创建时间

	public String getId() {
		return id;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getRecordNo() {
		return recordNo;
	}

	public String getIntraoperativePosition() {
		return intraoperativePosition;
	}

	public String getCtype() {
		return ctype;
	}

	public String getCreateTime() {
		return createTime;
	}
}
