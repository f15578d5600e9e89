/*
 * Holds the full detail of one rotation assessment: rotation dates, leave days, rewards and
 * penalties, exam scores and makeup flags, the personal summary, teacher and department comments,
 * and a list of requirement rows. Every field except checkState and depRequired is a String, so
 * counts, scores and yes/no flags arrive as text, and callers must parse them before doing
 * arithmetic or logic. The class only stores values: each getter returns its field as it is, and
 * each setter replaces it with no validation. Several field names match ExaminEntity, but rotation
 * start is called rotaryBeginTime here and rotaryStartTime there, so code copying between the two
 * must map that field by hand.
 */
package com.elvaria.angelassistant.plugins.outdep.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field or a public method changes that id, and instances serialized before the change
 * then fail to deserialize.
 */
public class ExaminDetailEntity implements Serializable {
	private String	depExaminationId;						// 提交任务的考核id
	/**
	 * Plain text with no check against isDelay, so either field can be set while the other is
	 * null.
	 */
	private String	extensionInstructions;
	private String	isDelay;								// 是否延迟申请
	private String	depName;								// 轮转科室的名称
	private String	userName;								// 学生姓名
	private String	userId;									// 学生id
	private String	rotaryBeginTime;						// 轮转开始时间
	private String	rotaryEndTime;							// 轮转结束时间
	/**
	 * Each of the three day counts is text and is null until it is set. For example, "3" must go
	 * through Integer.parseInt before it can be added to the others, and a null value must be
	 * handled before parsing.
	 */
	private String	minerDays;								// 事假天数
	private String	sickDays;								// 病假天数
	private String	personalDays;							// 产假天数
	private String	rewardNum;								// 奖励情况
	private String	penaltyNum;								// 处罚情况
	/**
	 * Scores are strings, so comparing them as strings gives the wrong order:
	 * "100".compareTo("90") is negative because '1' sorts before '9'. Parse the scores before
	 * ranking or comparing them.
	 */
	private String	theoryExamScore;						// 理论考试分数
	private String	theoryExamIsMakeup;						// 理论考试是否补考
	private String	skillExamScore;							// 技能考试分数
	private String	skillExamIsMakeup;						// 技能考试是否补考
	private String	dailyExamScore;							// 平时考分（新学生）
	private String	coligateScore;							// 综合成绩（新学生）
	private String	userSummary;							// 个人小结内容
	private String	teacherEvaluation;						// 带教老师的评价
	private String	userSummaryCreateTime;					// 个人小结创建的时间
	private String	teacherComment;							// 带教老师的评价内容
	private String	teacherCommentCreateTime;				// 带教老师评价创建的时间
	private String	teacherCommentUserName;					// 带教老师评价老师名称
	private String	depComment;								// 科室老师的评价内容
	private String	depCommentCreateTime;					// 科室老师的评价创建时间
	private String	depQualified;							// 科室老师的评价是否合格
	private String	teacherAutograph;						// 带教老师在科室提交考核时签上名字
	private String	isMakeupRotary;							// 是否补转（新学生-进修生）
	private String	makeupTs;								// 补转的题号（新学生-进修生）
	/**
	 * Holds whatever list reference was set and stays null until then. Its elements are
	 * DepRequiredList, which is Serializable, so the element type does not block serialization of
	 * this record.
	 */
	private List<DepRequiredList>	depRequired;					// 科室要求列表数据格式
	private String	podId;									// 轮转科室编号
	private String	depId;									// 科室id
	/**
	 * Unlike the other fields, this is a primitive boolean, so it starts as false rather than null
	 * and can never be null.
	 */
	private boolean	checkState;
	private String	headPhoto;								// 学生头像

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

	public String getDepExaminationId() {
		return depExaminationId;
	}

	public void setDepExaminationId(String depExaminationId) {
		this.depExaminationId = depExaminationId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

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

	public String getUserSummary() {
		return userSummary;
	}

	public void setUserSummary(String userSummary) {
		this.userSummary = userSummary;
	}

	public String getTeacherEvaluation() {
		return teacherEvaluation;
	}

	public void setTeacherEvaluation(String teacherEvaluation) {
		this.teacherEvaluation = teacherEvaluation;
	}

	public String getUserSummaryCreateTime() {
		return userSummaryCreateTime;
	}

	public void setUserSummaryCreateTime(String userSummaryCreateTime) {
		this.userSummaryCreateTime = userSummaryCreateTime;
	}

	public String getTeacherComment() {
		return teacherComment;
	}

	public void setTeacherComment(String teacherComment) {
		this.teacherComment = teacherComment;
	}

	public String getTeacherCommentCreateTime() {
		return teacherCommentCreateTime;
	}

	public void setTeacherCommentCreateTime(String teacherCommentCreateTime) {
		this.teacherCommentCreateTime = teacherCommentCreateTime;
	}

	public String getTeacherCommentUserName() {
		return teacherCommentUserName;
	}

	public void setTeacherCommentUserName(String teacherCommentUserName) {
		this.teacherCommentUserName = teacherCommentUserName;
	}

	public String getDepComment() {
		return depComment;
	}

	public void setDepComment(String depComment) {
		this.depComment = depComment;
	}

	public String getDepCommentCreateTime() {
		return depCommentCreateTime;
	}

	public void setDepCommentCreateTime(String depCommentCreateTime) {
		this.depCommentCreateTime = depCommentCreateTime;
	}

	public String getDepQualified() {
		return depQualified;
	}

	public void setDepQualified(String depQualified) {
		this.depQualified = depQualified;
	}

	public String getTeacherAutograph() {
		return teacherAutograph;
	}

	public void setTeacherAutograph(String teacherAutograph) {
		this.teacherAutograph = teacherAutograph;
	}

	public String getIsMakeupRotary() {
		return isMakeupRotary;
	}

	public void setIsMakeupRotary(String isMakeupRotary) {
		this.isMakeupRotary = isMakeupRotary;
	}

	public String getMakeupTs() {
		return makeupTs;
	}

	public void setMakeupTs(String makeupTs) {
		this.makeupTs = makeupTs;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this record.
	 */
	public List<DepRequiredList> getDepRequired() {
		return depRequired;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setDepRequired(List<DepRequiredList> depRequired) {
		this.depRequired = depRequired;
	}

	public String getPodId() {
		return podId;
	}

	public void setPodId(String podId) {
		this.podId = podId;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Uses the is- prefix that JavaBean naming gives boolean getters, so tools that map by
	 * property name see this as checkState.
	 */
	public boolean isCheckState() {
		return checkState;
	}

	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

}
