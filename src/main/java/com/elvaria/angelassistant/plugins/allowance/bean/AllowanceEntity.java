/*
 * List row for an allowance record. Only userName, depName and applicationTime have setters, so
 * those three can be filled locally, while id, type, status and amount come only through
 * reflection.
 */
package com.elvaria.angelassistant.plugins.allowance.bean;

/**
 * 津贴记录实体(列表行); 会议室预约列表也用它
 */
public class AllowanceEntity {
	private String id;
	private String userName;
	/** 身份 SXS/YJS/ZYY/JXS */
	private String userType;
	private String depName;
	/** 发放状态 */
	private String provideStatus;
	/** 发放金额 */
	private String provideAmount;
	/** 申请时间 */
	private String applicationTime;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Allows a row to be built or relabelled locally without a server response.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getProvideStatus() {
		return provideStatus;
	}

	public String getProvideAmount() {
		return provideAmount;
	}

	public String getApplicationTime() {
		return applicationTime;
	}

	public void setApplicationTime(String applicationTime) {
		this.applicationTime = applicationTime;
	}
}
