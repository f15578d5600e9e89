/*
 * Title and send time of one message, exposed through getters only.
 */
package com.elvaria.angelassistant.bean;

/**
 * 消息条目
 */
public class MessageEntity {
	private String msgTitle; // 消息标题
	private String createTime; // 发送时间

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getCreateTime() {
		return createTime;
	}
}
