/*
 * Serializable summary row for one student's large-department rotation, as shown in a list. It
 * holds identity, the rotation period, theory and skill scores with make-up flags, and the pass
 * result. It also holds the rtId, groupNo and state values that the list item forwards when it
 * opens the detail screen. All fields are plain strings with getters and setters and no logic.
 */
package com.elvaria.angelassistant.plugins.largedep.bean;

import java.io.Serializable;

public class LargeDepEntity implements Serializable{
	
	/**
	 * StudentLargeDepHolder compares depQualified with QUALIFIED and NO_QUALIFIED, and state with
	 * EDU_NOT_REPORT. It also replaces each dash in the rotary times with a slash, so those fields
	 * must keep those exact forms.
	 */
	private String examinationId,
		userId,
		userName,
		greatName,//大部名称
		rotaryBeginTime,//轮转开始时间
		rotaryEndTime,//轮转结束时间
		theoryScore,//理论考试成绩
		theoryIsMakeup,//理论考试是否补考
		skillScore,//技能考试成绩
		skillIsMakeup,//技能考试是否补考
		 depQualified,//是否合格
		 rtId,
		 groupNo,
		 state;
	
	

	public String getExaminationId() {
		return examinationId;
	}

	public void setExaminationId(String examinationId) {
		this.examinationId = examinationId;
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

	public String getGreatName() {
		return greatName;
	}

	public void setGreatName(String greatName) {
		this.greatName = greatName;
	}

	/**
	 * An empty or null begin time makes the holder skip its date comparison.
	 */
	public String getRotaryBeginTime() {
		return rotaryBeginTime;
	}

	public void setRotaryBeginTime(String rotaryBeginTime) {
		this.rotaryBeginTime = rotaryBeginTime;
	}

	public String getRotaryEndTime() {
		return rotaryEndTime;
	}

	public void setRotaryEndTime(String rotaryEndTime) {
		this.rotaryEndTime = rotaryEndTime;
	}

	public String getTheoryScore() {
		return theoryScore;
	}

	public void setTheoryScore(String theoryScore) {
		this.theoryScore = theoryScore;
	}

	public String getTheoryIsMakeup() {
		return theoryIsMakeup;
	}

	public void setTheoryIsMakeup(String theoryIsMakeup) {
		this.theoryIsMakeup = theoryIsMakeup;
	}

	public String getSkillScore() {
		return skillScore;
	}

	public void setSkillScore(String skillScore) {
		this.skillScore = skillScore;
	}

	public String getSkillIsMakeup() {
		return skillIsMakeup;
	}

	public void setSkillIsMakeup(String skillIsMakeup) {
		this.skillIsMakeup = skillIsMakeup;
	}

	public String getDepQualified() {
		return depQualified;
	}

	public void setDepQualified(String depQualified) {
		this.depQualified = depQualified;
	}

	public String getRtId() {
		return rtId;
	}

	public void setRtId(String rtId) {
		this.rtId = rtId;
	}

	public String getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
}
