/*
 * Holds one person's monthly review record: attendance and leave figures, discipline and
 * medical-error entries, red-envelope and rebate details, patient complaints, and the evaluator's
 * rating, name, time and state. Every field is a String with a plain getter and setter, so counts,
 * days, flags and times stay in whatever text form they arrive in. Any arithmetic, comparison or
 * date handling must parse them first. The red-envelope and rebate count and amount names match
 * those in ExamSummaryEntity, which keeps such counts per person. Nothing shown converts one class
 * into the other.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

public class MonthExamDetailEntity {
	private String id; //主键id
	private String userName; //姓名
	private String userId;	//userID
	/**
	 * The review period is held as text, and no format is enforced here.
	 */
	private String reviewTime;
	private String podId;
	private String depId;	//课题组id
	private String depName;	//课题组名称
	/**
	 * Attendance figures are strings. Null and empty are both possible, since nothing sets a
	 * default.
	 */
	private String lateArrivalTimes;
	private String leaveEarlyTimes;
	private String askLeaveDays;
	private String minerDays;
	private String otherBreachDiscipline;
	private String classRecords;
	private String unqualifiedPrescription;
	private String seriousMedicalErrors;
	private String medicalAccident;
	/**
	 * This flag is stored apart from redEnvelopeCount and redEnvelopeAmount. Setting one never
	 * changes the others, so callers must set all three themselves.
	 */
	private String hasRedEnvelope;
	private String redEnvelopeCount;
	private String redEnvelopeAmount;
	/**
	 * Like hasRedEnvelope, this flag is independent of rebateCount and rebateAmount, and nothing
	 * ties them together.
	 */
	private String hasRebate;
	private String rebateCount;
	private String rebateAmount;
	private String patientComplaints;
	/**
	 * Holds a single rating per record, whereas ExamSummaryEntity keeps attitude as three separate
	 * per-grade counts.
	 */
	private String attitudeTowardPatient;
	private String comments;
	private String inspectionLevel;	//评估等级
	/**
	 * The evaluator's name, id and time are separate from userName and userId, which identify the
	 * person being reviewed.
	 */
	private String evaluationUserName;	//评估人
	private String evaluationUserId;
	private String evaluationTime;
	/**
	 * Creation time of the record, kept apart from evaluationTime. Neither is filled in
	 * automatically.
	 */
	private String createTime;
	private String state;	//评估状态
	/**
	 * Accessors pass the reference in and out with no checks, so null stays null.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getReviewTime() {
		return reviewTime;
	}
	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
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
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	public String getLateArrivalTimes() {
		return lateArrivalTimes;
	}
	public void setLateArrivalTimes(String lateArrivalTimes) {
		this.lateArrivalTimes = lateArrivalTimes;
	}
	public String getLeaveEarlyTimes() {
		return leaveEarlyTimes;
	}
	public void setLeaveEarlyTimes(String leaveEarlyTimes) {
		this.leaveEarlyTimes = leaveEarlyTimes;
	}
	public String getAskLeaveDays() {
		return askLeaveDays;
	}
	public void setAskLeaveDays(String askLeaveDays) {
		this.askLeaveDays = askLeaveDays;
	}
	public String getMinerDays() {
		return minerDays;
	}
	public void setMinerDays(String minerDays) {
		this.minerDays = minerDays;
	}
	public String getOtherBreachDiscipline() {
		return otherBreachDiscipline;
	}
	public void setOtherBreachDiscipline(String otherBreachDiscipline) {
		this.otherBreachDiscipline = otherBreachDiscipline;
	}
	public String getClassRecords() {
		return classRecords;
	}
	public void setClassRecords(String classRecords) {
		this.classRecords = classRecords;
	}
	public String getUnqualifiedPrescription() {
		return unqualifiedPrescription;
	}
	public void setUnqualifiedPrescription(String unqualifiedPrescription) {
		this.unqualifiedPrescription = unqualifiedPrescription;
	}
	public String getSeriousMedicalErrors() {
		return seriousMedicalErrors;
	}
	public void setSeriousMedicalErrors(String seriousMedicalErrors) {
		this.seriousMedicalErrors = seriousMedicalErrors;
	}
	public String getMedicalAccident() {
		return medicalAccident;
	}
	public void setMedicalAccident(String medicalAccident) {
		this.medicalAccident = medicalAccident;
	}
	public String getHasRedEnvelope() {
		return hasRedEnvelope;
	}
	public void setHasRedEnvelope(String hasRedEnvelope) {
		this.hasRedEnvelope = hasRedEnvelope;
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
	public String getHasRebate() {
		return hasRebate;
	}
	public void setHasRebate(String hasRebate) {
		this.hasRebate = hasRebate;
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
	public String getPatientComplaints() {
		return patientComplaints;
	}
	public void setPatientComplaints(String patientComplaints) {
		this.patientComplaints = patientComplaints;
	}
	public String getAttitudeTowardPatient() {
		return attitudeTowardPatient;
	}
	public void setAttitudeTowardPatient(String attitudeTowardPatient) {
		this.attitudeTowardPatient = attitudeTowardPatient;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getInspectionLevel() {
		return inspectionLevel;
	}
	public void setInspectionLevel(String inspectionLevel) {
		this.inspectionLevel = inspectionLevel;
	}
	public String getEvaluationUserName() {
		return evaluationUserName;
	}
	public void setEvaluationUserName(String evaluationUserName) {
		this.evaluationUserName = evaluationUserName;
	}
	public String getEvaluationUserId() {
		return evaluationUserId;
	}
	public void setEvaluationUserId(String evaluationUserId) {
		this.evaluationUserId = evaluationUserId;
	}
	public String getEvaluationTime() {
		return evaluationTime;
	}
	public void setEvaluationTime(String evaluationTime) {
		this.evaluationTime = evaluationTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
}
