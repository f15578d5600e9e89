/*
 * Holds one course comment: author, text and time in milliseconds, kept as text.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 课程/视频评论
 */
public class CourseCommentEntity {
	private String userName;//评论人
	private String comments;//评论内容
	/**
	 * The time is milliseconds as text, so it must be parsed to a long before formatting.
	 */
	private String createTime;//评论时间(毫秒)

	public String getUserName() {
		return userName;
	}

	public String getComments() {
		return comments;
	}

	public String getCreateTime() {
		return createTime;
	}
}
