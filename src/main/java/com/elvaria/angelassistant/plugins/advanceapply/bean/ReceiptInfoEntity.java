/*
 * Read-only receipt record. Only getters exist, so all nine string fields are filled through
 * reflection.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

/**
 * 进修回执单(列表项与详情共用)
 */
public class ReceiptInfoEntity {
	private String userId;	//用户id
	private String userName;	//姓名
	private String title;	//职称
	private String workName;	//工作单位
	private String checkInTime;	//报到时间
	/**
	 * By this rule any value other than HALF_YEAR, null included, falls into the one-year case.
	 */
	private String studyTime;	//进修时长: HALF_YEAR 半年, 其它一年
	private String paymentAmount;	//支付金额
	/**
	 * The field and its getter share this spelling, so a name-based mapper looks for a key with
	 * the same letters.
	 */
	private String parymentMethods;	//支付方式: CASH 现金, 其它转账
	private String paymentTime;	//支付时间

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getTitle() {
		return title;
	}

	public String getWorkName() {
		return workName;
	}

	public String getCheckInTime() {
		return checkInTime;
	}

	public String getStudyTime() {
		return studyTime;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public String getParymentMethods() {
		return parymentMethods;
	}

	public String getPaymentTime() {
		return paymentTime;
	}
}
