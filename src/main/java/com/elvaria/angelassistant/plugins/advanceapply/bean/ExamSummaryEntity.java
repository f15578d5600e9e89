/*
 * Holds one person's summary for a review period: identity, group, red-envelope and rebate
 * tallies, and counts per attitude and inspection grade. Every value is kept as a String.
 * ExamSummaryHolder reads these through the getters to fill one list row, and shows "0" or an
 * empty string there for some null counts. Nothing here parses, totals or checks the values, so a
 * count may arrive as any text.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

public class ExamSummaryEntity {
	private String monthlyReviewId; //考核汇总表id
	private String userName; //姓名
	private String userId;
	/**
	 * ExamSummaryHolder puts courseDepName, not courseNames, in the group slot of the row.
	 */
	private String courseNames; //课题组名称
	private String courseDepId;
	private String courseDepName;
	private String redEnvelopeCount; //红包次数
	private String redEnvelopeAmount; //红包金额
	/**
	 * ExamSummaryHolder joins this with rebateAmount into one "N次，M元" line, and a null part
	 * becomes an empty string there.
	 */
	private String rebateCount;
	private String rebateAmount;
	/**
	 * One attitude rating is split into three tallies (Good, In, Bad). The holder shows each one
	 * with a 次 suffix and "0" when it is null, so null and "0" look the same on screen.
	 */
	private String attitudeTowardPatientGood; //优秀医疗态度
	private String attitudeTowardPatientIn;	//良好医疗态度
	private String attitudeTowardPatientBad;
	/**
	 * The inspection grade is also split into three tallies (Optimal, Good, Diff), shown the same
	 * way as the attitude counts with "0" for null.
	 */
	private String inspectionLevelOptimal; //优秀检查水平
	private String inspectionLevelGood;
	private String inspectionLevelDiff;
	/**
	 * Accessors store and return the reference as given, with no conversion or validation, so null
	 * stays null.
	 */
	public String getMonthlyReviewId() {
		return monthlyReviewId;
	}
	public void setMonthlyReviewId(String monthlyReviewId) {
		this.monthlyReviewId = monthlyReviewId;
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
	public String getCourseNames() {
		return courseNames;
	}
	public void setCourseNames(String courseNames) {
		this.courseNames = courseNames;
	}
	public String getCourseDepId() {
		return courseDepId;
	}
	public void setCourseDepId(String courseDepId) {
		this.courseDepId = courseDepId;
	}
	public String getCourseDepName() {
		return courseDepName;
	}
	public void setCourseDepName(String courseDepName) {
		this.courseDepName = courseDepName;
	}
	public String getRedEnvelopeCount() {
		return redEnvelopeCount;
	}
	public void setRedEnvelopeCount(String redEnvelopeCount) {
		this.redEnvelopeCount = redEnvelopeCount;
	}
	public String getRedEnvelopeAmount() {
		return redEnvelopeAmount;
	}
	public void setRedEnvelopeAmount(String redEnvelopeAmount) {
		this.redEnvelopeAmount = redEnvelopeAmount;
	}
	public String getRebateCount() {
		return rebateCount;
	}
	public void setRebateCount(String rebateCount) {
		this.rebateCount = rebateCount;
	}
	public String getRebateAmount() {
		return rebateAmount;
	}
	public void setRebateAmount(String rebateAmount) {
		this.rebateAmount = rebateAmount;
	}
	public String getAttitudeTowardPatientGood() {
		return attitudeTowardPatientGood;
	}
	public void setAttitudeTowardPatientGood(String attitudeTowardPatientGood) {
		this.attitudeTowardPatientGood = attitudeTowardPatientGood;
	}
	public String getAttitudeTowardPatientIn() {
		return attitudeTowardPatientIn;
	}
	public void setAttitudeTowardPatientIn(String attitudeTowardPatientIn) {
		this.attitudeTowardPatientIn = attitudeTowardPatientIn;
	}
	public String getAttitudeTowardPatientBad() {
		return attitudeTowardPatientBad;
	}
	public void setAttitudeTowardPatientBad(String attitudeTowardPatientBad) {
		this.attitudeTowardPatientBad = attitudeTowardPatientBad;
	}
	public String getInspectionLevelOptimal() {
		return inspectionLevelOptimal;
	}
	public void setInspectionLevelOptimal(String inspectionLevelOptimal) {
		this.inspectionLevelOptimal = inspectionLevelOptimal;
	}
	public String getInspectionLevelGood() {
		return inspectionLevelGood;
	}
	public void setInspectionLevelGood(String inspectionLevelGood) {
		this.inspectionLevelGood = inspectionLevelGood;
	}
	public String getInspectionLevelDiff() {
		return inspectionLevelDiff;
	}
	public void setInspectionLevelDiff(String inspectionLevelDiff) {
		this.inspectionLevelDiff = inspectionLevelDiff;
	}
	
}
