/*
 * Holds one reply to a feedback item: content, time and replier name, all read-only strings.
 */
package com.elvaria.angelassistant.plugins.feedback.bean;

/**
 * 诉求回复
 */
public class ReplyEntity {
	/** 回复内容 */
	private String replyContent;
	/** 回复时间 */
	private String replyTime;
	/** 回复人 */
	private String responderName;

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getResponderName() {
		return responderName;
	}
}
