/*
 * Holds one graduation appraisal record as a Serializable bean. Every field, the day counts
 * included, is a String with a plain getter and setter and no checks, so callers must parse or
 * validate any numbers themselves.
 */
package com.elvaria.angelassistant.plugins.graduation.bean;

import java.io.Serializable;

/**
 * 老师管理-毕业考核实体类;用于存放单个毕业考核信息
 * */
public class GraduationEntity implements Serializable{
	
	private String appraisalId;       //考核信息ID
	private String practiceSubject;   //实习课题
	/**
	 * The day counts are kept as text, so an empty or non-numeric value is stored and returned
	 * unchanged.
	 */
	private String absenceDays;       //旷课天数
	private String sickDays;          //病假天数
	private String personalDays;      //事假天数
	private String minerDays;         //迟到天数
	private String selfComment;       //自我鉴定
	/**
	 * Free-form status text; nothing here restricts which values it may take.
	 */
	private String state;             //状态
	private String unitComment;       //单位评语
	
	public String getAppraisalId() {
		return appraisalId;
	}
	public void setAppraisalId(String appraisalId) {
		this.appraisalId = appraisalId;
	}
	public String getPracticeSubject() {
		return practiceSubject;
	}
	public void setPracticeSubject(String practiceSubject) {
		this.practiceSubject = practiceSubject;
	}
	public String getAbsenceDays() {
		return absenceDays;
	}
	public void setAbsenceDays(String absenceDays) {
		this.absenceDays = absenceDays;
	}
	public String getSickDays() {
		return sickDays;
	}
	public void setSickDays(String sickDays) {
		this.sickDays = sickDays;
	}
	public String getPersonalDays() {
		return personalDays;
	}
	public void setPersonalDays(String personalDays) {
		this.personalDays = personalDays;
	}
	public String getMinerDays() {
		return minerDays;
	}
	public void setMinerDays(String minerDays) {
		this.minerDays = minerDays;
	}
	public String getSelfComment() {
		return selfComment;
	}
	public void setSelfComment(String selfComment) {
		this.selfComment = selfComment;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getUnitComment() {
		return unitComment;
	}
	public void setUnitComment(String unitComment) {
		this.unitComment = unitComment;
	}
	

}
