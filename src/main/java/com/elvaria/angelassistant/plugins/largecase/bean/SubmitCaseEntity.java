/*
 * Collects the fields sent when a large case is created or edited; it has only setters, so the
 * values are read back only through reflection, such as JSON conversion.
 */
package com.elvaria.angelassistant.plugins.largecase.bean;

/**
 * 新增/修改大病历时提交的数据
 */
public class SubmitCaseEntity {
	/**
	 * Left null when a new case is created; set it only when an existing case is edited, so that
	 * the two requests can be told apart.
	 */
	private String caseId; // 病例id（修改时）
	private String podId; // 轮转记录id
	private String depId; // 科室id
	private String depName; // 科室名称
	private String hospitalizationNum; // 住院号
	private String patientName; // 病人姓名
	private String bedNumber; // 床号
	private String caseArea; // 病区

	/**
	 * Write-only: there are no getters, so a field nobody sets stays null in the submitted data.
	 */
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public void setPodId(String podId) {
		this.podId = podId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public void setHospitalizationNum(String hospitalizationNum) {
		this.hospitalizationNum = hospitalizationNum;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setBedNumber(String bedNumber) {
		this.bedNumber = bedNumber;
	}

	public void setCaseArea(String caseArea) {
		this.caseArea = caseArea;
	}
}
