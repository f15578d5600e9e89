/*
 * Reward or punishment record that Gson fills from the list SearchActivity loads. Every field has
 * a getter but no setter, so other classes can only read a record once it is built.
 */
package com.elvaria.angelassistant.plugins.reward.bean;

import java.io.Serializable;

/**
 * 奖惩记录实体, 在Intent中传递
 */
public class RewardRecordEntity implements Serializable {
	/**
	 * Fixed, so Java serialization does not derive its own ID from the class layout when a record
	 * is passed between screens.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A JSON number; a non-numeric id makes Gson fail when it decodes the record.
	 */
	private long id;
	private String userName;
	private String depId;
	private String depName;
	/** 身份 SXS/YJS/ZYY/JXS */
	private String userType;
	/** 发生时间 */
	private String occurrenceTime;
	/** 奖惩类型 0奖励 1惩罚 */
	private String rewardAndPunishmentType;
	/** 奖惩事项 */
	private String rewardAndPunishmentDescribe;
	/** 状态 WSB/DSH/TG/BTG/BH */
	private String rewardAndPunishmentStatus;
	/** 记录来源, DIRECTOR为教育处添加 */
	private String recordType;
	/** 处理意见 */
	private String opinion;
	/** 处理方式 */
	private String treatmentMethod;

	public long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getDepId() {
		return depId;
	}

	public String getDepName() {
		return depName;
	}

	public String getUserType() {
		return userType;
	}

	public String getOccurrenceTime() {
		return occurrenceTime;
	}

	/**
	 * Kept as a string, so test it with "0".equals(...) rather than as an int.
	 */
	public String getRewardAndPunishmentType() {
		return rewardAndPunishmentType;
	}

	public String getRewardAndPunishmentDescribe() {
		return rewardAndPunishmentDescribe;
	}

	/**
	 * Also a string code; compare it with equals().
	 */
	public String getRewardAndPunishmentStatus() {
		return rewardAndPunishmentStatus;
	}

	public String getRecordType() {
		return recordType;
	}

	public String getOpinion() {
		return opinion;
	}

	public String getTreatmentMethod() {
		return treatmentMethod;
	}
}
