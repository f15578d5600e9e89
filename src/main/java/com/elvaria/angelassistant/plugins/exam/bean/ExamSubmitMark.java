/*
 * Carries the score record the server returns after a paper is submitted: ids, status and timing
 * values, score figures and answer counts. The answer-card fragment builds it with Gson from the
 * reply's "result" JSON string and reads only markMark, to show the score. Every field is a boxed
 * type, so a key missing from the JSON leaves its field null, not zero.
 */
package com.elvaria.angelassistant.plugins.exam.bean;

import java.io.Serializable;

/**
 * Describe: 提交试卷后的考试成绩Java Bean
 */
public class ExamSubmitMark implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Gson fills these fields by matching JSON keys to the field names exactly, so renaming a
	 * field makes its value stay null after parsing, without any error.
	 */
	private Long markId;// 成绩id
	private Long hospitalId;
	private Long hosPaperId;
	private Long hosAccId;
	private Long accId;// 账户id
	private Long paperId;// 试卷id
	private Long examStatus;// 考试状态
	/**
	 * These time values are stored as received; nothing here converts units or checks that the end
	 * is after the begin.
	 */
	private Long examBegintime;// 考试开始时间
	private Long examEndtime;// 考试结束时间
	private Long examTmptime;// 考试时长
	/**
	 * When the server omits this key it stays null, and the fragment's score message would then
	 * print "null"; the fragment checks the raw reply for the text "markMark" before trusting it.
	 */
	private Double markMark;// 学生成绩
	private Long markAtime;// 答卷时间
	private Long markType;// 成绩类型
	private String markCause;// 成绩原因
	private String markPepole;
	private String markKg;
	private String markZg;
	private Long markIsp;
	/**
	 * Boxed numbers such as this one make "absent" (null) distinguishable from a real 0.0 score
	 * value.
	 */
	private Double markRate;
	private Long examZongshu;
	private Long examDuishu;
	private Long markOver;
	private Double markCorrect;
	private Long markSpeed;
	private Long examCzt;
	private Integer isUniformUpdate;
	/**
	 * As a Float it keeps only about seven significant digits, so Gson rounds longer JSON numbers
	 * when parsing into it.
	 */
	private Float markStandMark;// 标准分数
	private Long createStdTime;
	
	public Long getMarkId() {
		return markId;
	}

	public void setMarkId(Long markId) {
		this.markId = markId;
	}

	public Long getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(Long hospitalId) {
		this.hospitalId = hospitalId;
	}

	public Long getHosPaperId() {
		return hosPaperId;
	}

	public void setHosPaperId(Long hosPaperId) {
		this.hosPaperId = hosPaperId;
	}

	public Long getHosAccId() {
		return hosAccId;
	}

	public void setHosAccId(Long hosAccId) {
		this.hosAccId = hosAccId;
	}

	public Long getAccId() {
		return accId;
	}

	public void setAccId(Long accId) {
		this.accId = accId;
	}

	public Long getPaperId() {
		return paperId;
	}

	public void setPaperId(Long paperId) {
		this.paperId = paperId;
	}

	public Long getExamStatus() {
		return examStatus;
	}

	public void setExamStatus(Long examStatus) {
		this.examStatus = examStatus;
	}

	public Long getExamBegintime() {
		return examBegintime;
	}

	public void setExamBegintime(Long examBegintime) {
		this.examBegintime = examBegintime;
	}

	public Long getExamEndtime() {
		return examEndtime;
	}

	public void setExamEndtime(Long examEndtime) {
		this.examEndtime = examEndtime;
	}

	public Long getExamTmptime() {
		return examTmptime;
	}

	public void setExamTmptime(Long examTmptime) {
		this.examTmptime = examTmptime;
	}

	/**
	 * The only accessor the shown fragment reads, to build its success message.
	 */
	public Double getMarkMark() {
		return markMark;
	}

	public void setMarkMark(Double markMark) {
		this.markMark = markMark;
	}

	public Long getMarkAtime() {
		return markAtime;
	}

	public void setMarkAtime(Long markAtime) {
		this.markAtime = markAtime;
	}

	public Long getMarkType() {
		return markType;
	}

	public void setMarkType(Long markType) {
		this.markType = markType;
	}

	public String getMarkCause() {
		return markCause;
	}

	public void setMarkCause(String markCause) {
		this.markCause = markCause;
	}

	public String getMarkPepole() {
		return markPepole;
	}

	public void setMarkPepole(String markPepole) {
		this.markPepole = markPepole;
	}

	public String getMarkKg() {
		return markKg;
	}

	public void setMarkKg(String markKg) {
		this.markKg = markKg;
	}

	public String getMarkZg() {
		return markZg;
	}

	public void setMarkZg(String markZg) {
		this.markZg = markZg;
	}

	public Long getMarkIsp() {
		return markIsp;
	}

	public void setMarkIsp(Long markIsp) {
		this.markIsp = markIsp;
	}

	public Double getMarkRate() {
		return markRate;
	}

	public void setMarkRate(Double markRate) {
		this.markRate = markRate;
	}

	public Long getExamZongshu() {
		return examZongshu;
	}

	public void setExamZongshu(Long examZongshu) {
		this.examZongshu = examZongshu;
	}

	public Long getExamDuishu() {
		return examDuishu;
	}

	public void setExamDuishu(Long examDuishu) {
		this.examDuishu = examDuishu;
	}

	public Long getMarkOver() {
		return markOver;
	}

	public void setMarkOver(Long markOver) {
		this.markOver = markOver;
	}

	public Double getMarkCorrect() {
		return markCorrect;
	}

	public void setMarkCorrect(Double markCorrect) {
		this.markCorrect = markCorrect;
	}

	public Long getMarkSpeed() {
		return markSpeed;
	}

	public void setMarkSpeed(Long markSpeed) {
		this.markSpeed = markSpeed;
	}

	public Long getExamCzt() {
		return examCzt;
	}

	public void setExamCzt(Long examCzt) {
		this.examCzt = examCzt;
	}

	/**
	 * An Integer, not a Long like most flags here, so the JSON value must fit in 32 bits or Gson's
	 * conversion fails.
	 */
	public Integer getIsUniformUpdate() {
		return isUniformUpdate;
	}

	public void setIsUniformUpdate(Integer isUniformUpdate) {
		this.isUniformUpdate = isUniformUpdate;
	}

	public Float getMarkStandMark() {
		return markStandMark;
	}

	public void setMarkStandMark(Float markStandMark) {
		this.markStandMark = markStandMark;
	}

	/**
	 * Like the other Long fields, left null when the reply lacks this key.
	 */
	public Long getCreateStdTime() {
		return createStdTime;
	}

	public void setCreateStdTime(Long createStdTime) {
		this.createStdTime = createStdTime;
	}

	
}
