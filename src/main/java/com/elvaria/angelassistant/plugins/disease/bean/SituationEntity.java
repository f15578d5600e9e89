/*
 * One record type covers both disease cases and skill operations. It has shared fields such as id,
 * number, patient, date and department, plus a disease group and a technique group. podId, depId,
 * diseaseNum and techniqueNum have setters but no getters, so they leave the object only through
 * serialization. caseId, caseNum, caseName and createTime have getters only, so they are filled
 * only by reflection.
 */
package com.elvaria.angelassistant.plugins.disease.bean;

/**
 * 病种/技能操作填写记录（列表、详情与提交共用）
 */
public class SituationEntity {
	private String caseId; // 记录id
	private String caseNum; // 编号
	private String caseName; // 名称
	private String patientName; // 病人姓名
	private String createTime; // 创建时间
	/**
	 * Write-only: set before submitting, and nothing in this class reads it back.
	 */
	private String podId; // 轮转记录id
	private String depId; // 科室id
	private String depName; // 科室名称
	private String date; // 日期
	private String medicalRecordNum; // 病历号/流水号
	private String diseaseNum; // 病种id
	private String diseaseName; // 病种名称
	private String mainDiagnosis; // 主要诊断
	private String secondaryDiagnosis; // 次要诊断
	/**
	 * The yes/no answers are plain strings rather than booleans, so any check must match the exact
	 * stored spelling.
	 */
	private String isDirect; // 是否已输入计算机 yes/no
	private String isRescue; // 是否抢救 yes/no
	private String outcome; // 转归情况
	private String techniqueNum; // 技能操作id
	private String techniqueName; // 技能操作名称
	/**
	 * isSuccess and failureSeason are independent fields, and nothing here clears the reason when
	 * the answer changes.
	 */
	private String isSuccess; // 是否成功 yes/no
	private String failureSeason; // 失败原因

	public String getCaseId() {
		return caseId;
	}

	public String getCaseNum() {
		return caseNum;
	}

	public String getCaseName() {
		return caseName;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * No getter pairs with this, so a value set here is visible only in the serialized form.
	 */
	public void setPodId(String podId) {
		this.podId = podId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMedicalRecordNum() {
		return medicalRecordNum;
	}

	public void setMedicalRecordNum(String medicalRecordNum) {
		this.medicalRecordNum = medicalRecordNum;
	}

	/**
	 * The disease id goes in through this setter, while getDiseaseName reads only the label, so
	 * the id cannot be read back here.
	 */
	public void setDiseaseNum(String diseaseNum) {
		this.diseaseNum = diseaseNum;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public String getMainDiagnosis() {
		return mainDiagnosis;
	}

	public void setMainDiagnosis(String mainDiagnosis) {
		this.mainDiagnosis = mainDiagnosis;
	}

	public String getSecondaryDiagnosis() {
		return secondaryDiagnosis;
	}

	public void setSecondaryDiagnosis(String secondaryDiagnosis) {
		this.secondaryDiagnosis = secondaryDiagnosis;
	}

	public String getIsDirect() {
		return isDirect;
	}

	public void setIsDirect(String isDirect) {
		this.isDirect = isDirect;
	}

	public String getIsRescue() {
		return isRescue;
	}

	public void setIsRescue(String isRescue) {
		this.isRescue = isRescue;
	}

	public String getOutcome() {
		return outcome;
	}

	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	/**
	 * Same write-only pattern as diseaseNum: the id is set for submission and only the name has a
	 * getter.
	 */
	public void setTechniqueNum(String techniqueNum) {
		this.techniqueNum = techniqueNum;
	}

	public String getTechniqueName() {
		return techniqueName;
	}

	public void setTechniqueName(String techniqueName) {
		this.techniqueName = techniqueName;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getFailureSeason() {
		return failureSeason;
	}

	public void setFailureSeason(String failureSeason) {
		this.failureSeason = failureSeason;
	}
}
