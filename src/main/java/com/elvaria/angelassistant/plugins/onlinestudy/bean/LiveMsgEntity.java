/*
 * Holds one discussion-room chat message: the sender's name and the text, both mutable strings
 * with no checks.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 讨论室消息
 */
public class LiveMsgEntity {
	private String name;//发送人
	private String msg;//消息内容

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
