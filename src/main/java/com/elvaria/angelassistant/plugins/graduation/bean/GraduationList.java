/*
 * Holds one row of the graduation assessment list: id, student name, school, major, theory score
 * and department result, all read-only text.
 */
package com.elvaria.angelassistant.plugins.graduation.bean;

/**
 * 管理-毕业考核列表项 (graduationAppraise/pagelist)
 */
public class GraduationList {
	/** 考核信息ID */
	private String appraisalId;
	/** 姓名 */
	private String userName;
	/** 学校 */
	private String schoolName;
	/** 专业 */
	private String profession;
	/** 理论成绩 */
	private String theoryScore;
	/** 科室考核结果: QUALIFIED 合格, 其他为不合格 */
	private String depQualified;

	public String getAppraisalId() {
		return appraisalId;
	}

	public String getUserName() {
		return userName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getProfession() {
		return profession;
	}

	/**
	 * The score is text, so convert it before any numeric comparison.
	 */
	public String getTheoryScore() {
		return theoryScore;
	}

	/**
	 * Compare as "QUALIFIED".equals(value) so a null result counts as not qualified instead of
	 * throwing.
	 */
	public String getDepQualified() {
		return depQualified;
	}
}
