/*
 * Mutable assessment record in which every field has both a getter and a setter, so one instance
 * can be filled from the server, edited, and then submitted. The class does not keep any fields
 * consistent with each other. For example, mark is never computed from bedsideMarkDetails, so a
 * caller that changes item scores must update the total itself.
 */
package com.elvaria.angelassistant.plugins.skillscore.bean;

import java.util.List;

/**
 * 技能考核记录（提交、详情、修改共用）
 */
public class SubmitSkillScoreEntity {
	/**
	 * Stays null until it is set or filled from a response.
	 */
	private String bedsideId; // 考核记录id
	private String podId; // 轮转记录id
	private String userId; // 学员id
	private String userName; // 学员姓名
	private String depId; // 科室id
	private String depName; // 科室名称
	private String scoreTableId; // 评分表id
	private String examName; // 考核名称
	private String examTime; // 考核时间
	/**
	 * Held as a string and set separately from the item scores below.
	 */
	private String mark; // 总分
	private String teacherId; // 带教老师id
	private String teacherName; // 带教老师姓名
	/**
	 * Stored and returned as the caller's own list object, not a copy.
	 */
	private List<MarkDetail> bedsideMarkDetails; // 各评分项得分

	public String getBedsideId() {
		return bedsideId;
	}

	public void setBedsideId(String bedsideId) {
		this.bedsideId = bedsideId;
	}

	public String getPodId() {
		return podId;
	}

	public void setPodId(String podId) {
		this.podId = podId;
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

	public String getScoreTableId() {
		return scoreTableId;
	}

	public void setScoreTableId(String scoreTableId) {
		this.scoreTableId = scoreTableId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getExamTime() {
		return examTime;
	}

	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * Returns the stored list, so adding to it changes this record directly.
	 */
	public List<MarkDetail> getBedsideMarkDetails() {
		return bedsideMarkDetails;
	}

	/**
	 * Keeps the given reference; later changes to that list show up here.
	 */
	public void setBedsideMarkDetails(List<MarkDetail> bedsideMarkDetails) {
		this.bedsideMarkDetails = bedsideMarkDetails;
	}
}
