/*
 * Holds one review record for a large case: reviewer, comment, time and state, read-only.
 */
package com.elvaria.angelassistant.plugins.largecase.bean;

import java.io.Serializable;

/**
 * 大病历审核记录
 */
public class CaseReviewList implements Serializable {
	private String createUserName; // 审核人
	private String reviewMess; // 审核意见
	private String createTime; // 审核时间
	/**
	 * The state is kept as raw text, so a null or unexpected value matches neither PASS nor
	 * REJECT.
	 */
	private String spState; // 审核状态 PASS/REJECT

	public String getCreateUserName() {
		return createUserName;
	}

	public String getReviewMess() {
		return reviewMess;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSpState() {
		return spState;
	}
}
