/*
 * A serializable holder for one review record: id, state, message text, creation time and creator
 * name. All are kept as strings, with plain getters and setters and no checks.
 */
package com.elvaria.angelassistant.plugins.operation.bean;

import java.io.Serializable;

public class ReviewMessEntity implements Serializable{
	
	private String reviewId;
	/**
	 * The state is stored exactly as given, and this class never interprets or validates it.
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
