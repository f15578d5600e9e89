/*
 * Read-only allowance detail for one person: profile fields, evaluation, exam score and result,
 * payment month and amount, and two record lists.
 */
package com.elvaria.angelassistant.plugins.allowance.bean;

import java.util.List;

/**
 * 津贴详情实体
 */
public class AllowanceDetailEntity {
	/**
	 * Every value, including score and amount, is a string, so numeric work must parse first.
	 */
	private String userName;
	private String userSchool;
	private String depName;
	private String userMajor;
	/** 评价 */
	private String evaluate;
	/** 考试成绩 */
	private String score;
	/** 考试结果 */
	private String examinationResult;
	/** 发放月份 */
	private String provideMonth;
	/** 发放金额 */
	private String provideAmount;
	/** 轮转记录 */
	private List<RotateRecordEntity> rotateRecords;
	/** 奖惩记录 */
	private List<RotateRecordEntity> rewardsAndPunishments;

	public String getUserName() {
		return userName;
	}

	public String getUserSchool() {
		return userSchool;
	}

	public String getDepName() {
		return depName;
	}

	public String getUserMajor() {
		return userMajor;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getScore() {
		return score;
	}

	public String getExaminationResult() {
		return examinationResult;
	}

	public String getProvideMonth() {
		return provideMonth;
	}

	public String getProvideAmount() {
		return provideAmount;
	}

	public List<RotateRecordEntity> getRotateRecords() {
		return rotateRecords;
	}

	/**
	 * Rewards and punishments reuse RotateRecordEntity, so both lists share one item shape.
	 */
	public List<RotateRecordEntity> getRewardsAndPunishments() {
		return rewardsAndPunishments;
	}
}
