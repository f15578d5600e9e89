/*
 * Holds one approval comment: its id, approval state, message text, creation time and creator
 * name. All are Strings and start as null.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape.
 */
public class SuggestionEntity implements Serializable {
	/**
	 * 审批意见ID
	 */
	private String reviewId;
	/**
	 * The state is text; the code fixes no set of allowed values.
	 */
	private String spState;
	private String reviewMess;
	private String createTime;
	private String createUserName;

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getSpState() {
		return spState;
	}

	public void setSpState(String spState) {
		this.spState = spState;
	}

	public String getReviewMess() {
		return reviewMess;
	}

	public void setReviewMess(String reviewMess) {
		this.reviewMess = reviewMess;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

}
