/*
 * Holds one person's report record: owner and group, leave days, reward and penalty counts, a
 * self-assessment, and an opinion added later with its own author and time. Every field is a
 * String with a plain getter and setter and no checks, so numbers and times stay as text. The
 * class sits in the holder package but has no view logic.
 */
package com.elvaria.angelassistant.plugins.advanceapply.holder;

public class EndingStudyDetailEntity {
	private String reportId;	//报表id
	private String userId; //userid
	private String userName; //姓名
	private String subjectsId; //课题组
	private String minerDays;
	/**
	 * Sick days and personal days are stored separately, and no total is kept.
	 */
	private String sickDays;	//病假
	private String personalDays;
	/**
	 * These counts are strings, so they must be parsed before adding or comparing.
	 */
	private String rewardNum;
	private String penaltyNum;
	private String selfAssessment;	//自我评估
	/**
	 * userEditTime marks the owner's own edit, and createTime marks the record. Neither is set
	 * automatically.
	 */
	private String userEditTime;
	private String createTime;
	/**
	 * The edu fields hold the later opinion and who wrote it, kept apart from the owner's userId
	 * and userName.
	 */
	private String eduExpertOpinion;
	private String eduCreateTime;
	private String eduCreateUserId;
	private String eduCreateUserName;
	/**
	 * Accessors pass references through unchanged, with no copying or validation.
	 */
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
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
	public String getSubjectsId() {
		return subjectsId;
	}
	public void setSubjectsId(String subjectsId) {
		this.subjectsId = subjectsId;
	}
	public String getMinerDays() {
		return minerDays;
	}
	public void setMinerDays(String minerDays) {
		this.minerDays = minerDays;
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
	public String getRewardNum() {
		return rewardNum;
	}
	public void setRewardNum(String rewardNum) {
		this.rewardNum = rewardNum;
	}
	public String getPenaltyNum() {
		return penaltyNum;
	}
	public void setPenaltyNum(String penaltyNum) {
		this.penaltyNum = penaltyNum;
	}
	public String getSelfAssessment() {
		return selfAssessment;
	}
	public void setSelfAssessment(String selfAssessment) {
		this.selfAssessment = selfAssessment;
	}
	public String getUserEditTime() {
		return userEditTime;
	}
	public void setUserEditTime(String userEditTime) {
		this.userEditTime = userEditTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getEduExpertOpinion() {
		return eduExpertOpinion;
	}
	public void setEduExpertOpinion(String eduExpertOpinion) {
		this.eduExpertOpinion = eduExpertOpinion;
	}
	public String getEduCreateTime() {
		return eduCreateTime;
	}
	public void setEduCreateTime(String eduCreateTime) {
		this.eduCreateTime = eduCreateTime;
	}
	public String getEduCreateUserId() {
		return eduCreateUserId;
	}
	public void setEduCreateUserId(String eduCreateUserId) {
		this.eduCreateUserId = eduCreateUserId;
	}
	public String getEduCreateUserName() {
		return eduCreateUserName;
	}
	public void setEduCreateUserName(String eduCreateUserName) {
		this.eduCreateUserName = eduCreateUserName;
	}
	
}
