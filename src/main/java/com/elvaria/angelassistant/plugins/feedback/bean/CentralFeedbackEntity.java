/*
 * Holds one row of the central feedback list: id, content, reply count and submit time, all
 * read-only strings.
 */
package com.elvaria.angelassistant.plugins.feedback.bean;

/**
 * 中心诉求列表项 (api/app/feedback/list)
 */
public class CentralFeedbackEntity {
	/** 诉求ID */
	private String id;
	/** 诉求内容 */
	private String feedbackContent;
	/** 回复数 */
	private String replyNum;
	/** 提交时间 */
	private String createTime;

	public String getId() {
		return id;
	}

	public String getFeedbackContent() {
		return feedbackContent;
	}

	/**
	 * The reply count is text, so parse it before comparing or adding.
	 */
	public String getReplyNum() {
		return replyNum;
	}

	public String getCreateTime() {
		return createTime;
	}
}
