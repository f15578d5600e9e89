/*
 * Holds one operation record's detail as read-only strings: department id and name, date, patient,
 * record number, operation name, intraoperative position and note. Its fields match the add and
 * edit payload apart from podId and fileIds.
 */
package com.elvaria.angelassistant.plugins.operation.bean;

/**
 * 手术记录详情
 */
public class OperationDetailEntity {
	private String id; // 手术记录id
	private String depId; // 科室id
	private String depName; // 科室名称
	private String surgeryTime; // 手术日期
	private String patientName; // 病人姓名
	private String recordNo; // 病历号
	private String surgeryName; // 手术名称
	private String intraoperativePosition; // 术中职位
	private String note; // 意见

	public String getId() {
		return id;
	}

	public String getDepId() {
		return depId;
	}

	public String getDepName() {
		return depName;
	}

	public String getSurgeryTime() {
		return surgeryTime;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getRecordNo() {
		return recordNo;
	}

	public String getSurgeryName() {
		return surgeryName;
	}

	public String getIntraoperativePosition() {
		return intraoperativePosition;
	}

	public String getNote() {
		return note;
	}
}
