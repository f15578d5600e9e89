/*
 * Holds the full detail record of one large-department rotation assessment for a user. It covers
 * identity and period fields, leave-day counts, a written summary and comment with their
 * timestamps, pass and state strings, exam scores, and a list of per-sub-department appraisals.
 * Every value except that list is kept as a String, so callers must parse numbers or times
 * themselves and treat null as unset. The class does no validation or conversion and only stores
 * what its setters receive.
 */
package com.elvaria.angelassistant.plugins.largedep.bean;

import com.elvaria.angelassistant.plugins.outdep.bean.ExaminDetailEntity;

import java.util.List;

public class LargeDepDetailEntity {
	/**
	 * Identity and period fields; the day counts and deficitRatio are strings too, so a missing
	 * value is null rather than zero.
	 */
	private String examinationId, userName, userId, greatName, beginTime,
			endTime, minerDays, sickDays, personalDays, deficitRatio;

	/**
	 * Free-text summary and comment, each paired with its own creation time string; the two pairs
	 * are set independently.
	 */
	private String userSummary, userSummaryCreateTime, eduComment,
			eduCommentCreateTime;

	/**
	 * depQualified and state are kept as raw code strings, and their values are not checked here.
	 */
	private String depQualified, state;
	
	/**
	 * Reuses the ExaminDetailEntity type from the outdep package; stays null until
	 * setSubDepAppraise is called.
	 */
	private List<ExaminDetailEntity> subDepAppraise;
	
	/**
	 * Exam results and make-up flags are strings as well, so a flag is whatever text the source
	 * supplied rather than a boolean.
	 */
	private String  theoryExamScore,//理论考试成绩
			theoryExamIsMakeup,//理论考试是否补考
			skillExamScore,//技能考试成绩
			skillExamIsMakeup,//技能考试否补考
			dailyExamScore,//日常考核成绩
			coligateScore;//综合成绩

	public String getExaminationId() {
		return examinationId;
	}

	public void setExaminationId(String examinationId) {
		this.examinationId = examinationId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGreatName() {
		return greatName;
	}

	public void setGreatName(String greatName) {
		this.greatName = greatName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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

	public String getDeficitRatio() {
		return deficitRatio;
	}

	public void setDeficitRatio(String deficitRatio) {
		this.deficitRatio = deficitRatio;
	}

	public String getUserSummary() {
		return userSummary;
	}

	public void setUserSummary(String userSummary) {
		this.userSummary = userSummary;
	}

	public String getUserSummaryCreateTime() {
		return userSummaryCreateTime;
	}

	public void setUserSummaryCreateTime(String userSummaryCreateTime) {
		this.userSummaryCreateTime = userSummaryCreateTime;
	}

	public String getEduComment() {
		return eduComment;
	}

	public void setEduComment(String eduComment) {
		this.eduComment = eduComment;
	}

	public String getEduCommentCreateTime() {
		return eduCommentCreateTime;
	}

	public void setEduCommentCreateTime(String eduCommentCreateTime) {
		this.eduCommentCreateTime = eduCommentCreateTime;
	}

	public String getDepQualified() {
		return depQualified;
	}

	public void setDepQualified(String depQualified) {
		this.depQualified = depQualified;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the same list object that was set, so changes made through it show up in this
	 * entity.
	 */
	public List<ExaminDetailEntity> getSubDepAppraise() {
		return subDepAppraise;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list are
	 * visible here.
	 */
	public void setSubDepAppraise(List<ExaminDetailEntity> subDepAppraise) {
		this.subDepAppraise = subDepAppraise;
	}

	public String getTheoryExamScore() {
		return theoryExamScore;
	}

	public void setTheoryExamScore(String theoryExamScore) {
		this.theoryExamScore = theoryExamScore;
	}

	public String getTheoryExamIsMakeup() {
		return theoryExamIsMakeup;
	}

	public void setTheoryExamIsMakeup(String theoryExamIsMakeup) {
		this.theoryExamIsMakeup = theoryExamIsMakeup;
	}

	public String getSkillExamScore() {
		return skillExamScore;
	}

	public void setSkillExamScore(String skillExamScore) {
		this.skillExamScore = skillExamScore;
	}

	public String getSkillExamIsMakeup() {
		return skillExamIsMakeup;
	}

	public void setSkillExamIsMakeup(String skillExamIsMakeup) {
		this.skillExamIsMakeup = skillExamIsMakeup;
	}

	public String getDailyExamScore() {
		return dailyExamScore;
	}

	public void setDailyExamScore(String dailyExamScore) {
		this.dailyExamScore = dailyExamScore;
	}

	public String getColigateScore() {
		return coligateScore;
	}

	public void setColigateScore(String coligateScore) {
		this.coligateScore = coligateScore;
	}

}
