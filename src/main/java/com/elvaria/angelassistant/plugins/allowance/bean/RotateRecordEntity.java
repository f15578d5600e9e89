/*
 * Holds one row for the allowance detail lists: a record name with required and actual counts,
 * plus a reward or punishment status, type and description, all as String with plain getters and
 * setters. AllowanceDetailActivity uses this same type both for its rotation list and for its
 * reward and punishment list.
 */
package com.elvaria.angelassistant.plugins.allowance.bean;

/**
 * 
 * @Description 轮岗记录实体
 * 
 */
public class RotateRecordEntity {
	//记录种类名称
	private String recordName;
	//要求次数
	private String needNum;
	//实际次数
	private String actualNum;
	//奖惩状态
	private String rewardAndPunishmentStatus;
	//奖惩类型
	private String rewardAndPunishmentType;
	//奖惩描述
	private String rewardAndPunishmentDescribe;

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	/**
	 * The required and actual counts are text, so comparing them needs parsing by the caller
	 * first.
	 */
	public String getNeedNum() {
		return needNum;
	}

	public void setNeedNum(String needNum) {
		this.needNum = needNum;
	}

	public String getActualNum() {
		return actualNum;
	}

	public void setActualNum(String actualNum) {
		this.actualNum = actualNum;
	}

	public String getRewardAndPunishmentStatus() {
		return rewardAndPunishmentStatus;
	}

	public void setRewardAndPunishmentStatus(String rewardAndPunishmentStatus) {
		this.rewardAndPunishmentStatus = rewardAndPunishmentStatus;
	}

	public String getRewardAndPunishmentType() {
		return rewardAndPunishmentType;
	}

	public void setRewardAndPunishmentType(String rewardAndPunishmentType) {
		this.rewardAndPunishmentType = rewardAndPunishmentType;
	}

	public String getRewardAndPunishmentDescribe() {
		return rewardAndPunishmentDescribe;
	}

	public void setRewardAndPunishmentDescribe(String rewardAndPunishmentDescribe) {
		this.rewardAndPunishmentDescribe = rewardAndPunishmentDescribe;
	}

}
