/*
 * Collects the fields of an operation record being added or edited. Every field except id can only
 * be written, so the object serves only as an outgoing payload that the form fills through
 * setters. id can be both read and set, so a record's id from the server can be kept on the same
 * object.
 */
package com.elvaria.angelassistant.plugins.operation.bean;

/**
 * 新增/修改手术记录时提交的数据
 */
public class AddOperationEntity {
	private String id; // 手术记录id（保存后由服务器返回）
	private String depId; // 科室id
	private String depName; // 科室名称
	private String surgeryName; // 手术名称
	private String surgeryTime; // 手术日期
	private String patientName; // 病人姓名
	private String recordNo; // 病历号
	private String intraoperativePosition; // 术中职位
	private String note; // 意见
	private String podId; // 轮转记录id
	/**
	 * A single string, so several attachment ids must already be joined into it by the caller.
	 */
	private String fileIds; // 附件id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public void setSurgeryName(String surgeryName) {
		this.surgeryName = surgeryName;
	}

	public void setSurgeryTime(String surgeryTime) {
		this.surgeryTime = surgeryTime;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setRecordNo(String recordNo) {
		this.recordNo = recordNo;
	}

	public void setIntraoperativePosition(String intraoperativePosition) {
		this.intraoperativePosition = intraoperativePosition;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPodId(String podId) {
		this.podId = podId;
	}

	public void setFileIds(String fileIds) {
		this.fileIds = fileIds;
	}
}
