/*
 * Holds one row of an assessment list: department, rotation dates, assessment id, teacher and
 * student names, apply time and several status flags. It is the item type for the manage, student
 * and teacher assessment adapters. Every field is a String and stays null until set, so status
 * values such as isQualified or isDelay must be compared as text. Getters and setters only read
 * and replace fields.
 */
package com.elvaria.angelassistant.plugins.outdep.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields or public methods changes the
 * computed id and breaks reading back earlier serialized rows.
 */
public class ExaminEntity implements Serializable {
	private String	depId;							// 科室ID
	private String	depName;						// 科室名称
	/**
	 * Unlike the fields around it, podId has no comment. It is stored and returned as given, and
	 * it shares its name with the podId field of ExaminDetailEntity.
	 */
	private String	podId;
	/**
	 * Named rotaryStartTime here but rotaryBeginTime in ExaminDetailEntity, so name-based mapping
	 * between the two classes will not pair them.
	 */
	private String	rotaryStartTime;				// 开始轮转时间
	private String	rotaryEndTime;					// 结束轮转时间
	private String	depExaminationId;				// 考核ID
	private String	teachName;						// 老师姓名
	private String	applyTime;						// 申请考核时间
	/**
	 * This is text rather than a boolean, so a check must compare against the exact string value
	 * that is stored, and null means no value has been set.
	 */
	private String	isQualified;					// 科室老师是否确认合格
	private String	userId;							// 学生ID
	private String	userName;						// 学生姓名
	private String	studentType;					// 学生类别
	private String	graduateAppraisalState;			// 是否通过总评
	/**
	 * Free text with no comment and no link enforced to isDelay, so either field can be set
	 * without the other.
	 */
	private String	extensionInstructions;
	private String	isDelay;						// 是否延迟申请

	public String getDepId() {
		return depId;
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

	public String getPodId() {
		return podId;
	}

	public void setPodId(String podId) {
		this.podId = podId;
	}

	public String getRotaryStartTime() {
		return rotaryStartTime;
	}

	public void setRotaryStartTime(String rotaryStartTime) {
		this.rotaryStartTime = rotaryStartTime;
	}

	public String getRotaryEndTime() {
		return rotaryEndTime;
	}

	public void setRotaryEndTime(String rotaryEndTime) {
		this.rotaryEndTime = rotaryEndTime;
	}

	public String getDepExaminationId() {
		return depExaminationId;
	}

	public void setDepExaminationId(String depExaminationId) {
		this.depExaminationId = depExaminationId;
	}

	public String getTeachName() {
		return teachName;
	}

	public void setTeachName(String teachName) {
		this.teachName = teachName;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getIsQualified() {
		return isQualified;
	}

	public void setIsQualified(String isQualified) {
		this.isQualified = isQualified;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStudentType() {
		return studentType;
	}

	public void setStudentType(String studentType) {
		this.studentType = studentType;
	}

	public String getGraduateAppraisalState() {
		return graduateAppraisalState;
	}

	public void setGraduateAppraisalState(String graduateAppraisalState) {
		this.graduateAppraisalState = graduateAppraisalState;
	}

	public String getExtensionInstructions() {
		return extensionInstructions;
	}

	public void setExtensionInstructions(String extensionInstructions) {
		this.extensionInstructions = extensionInstructions;
	}

	public String getIsDelay() {
		return isDelay;
	}

	public void setIsDelay(String isDelay) {
		this.isDelay = isDelay;
	}

}
