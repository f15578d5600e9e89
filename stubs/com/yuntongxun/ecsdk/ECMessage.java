/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECMessage: one chat message; sent with ECChatManager.sendMessage, received through OnChatReceiveListener.
 */
package com.yuntongxun.ecsdk;

import java.io.Serializable;

/**
 * Holds one chat message as plain mutable fields; createECMessage sets only the type, so body,
 * addresses, direction, status and time stay null or zero until their setters run, and toString
 * prints every field except id and body.
 */
public class ECMessage implements Serializable {

	public enum Type {
		TXT, IMAGE, VOICE, LOCATION, FILE
	}

	public enum Direction {
		SEND, RECEIVE
	}

	public enum MessageStatus {
		SENDING, SUCCESS, FAILED, RECEIVE
	}

	private Type type;
	private ECMessageBody body;
	private String form;
	private String to;
	private String sessionId;
	private Direction direction;
	private long id;
	private String msgId;
	private MessageStatus msgStatus;
	private long msgTime;
	private String userData;

	public static ECMessage createECMessage(Type type) {
		ECMessage msg = new ECMessage();
		msg.type = type;
		return msg;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	/**
	 * 发送者账号
	 */
	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * 会话Id：单聊为对方账号，群聊为群组Id
	 */
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	@Override
	public String toString() {
		return "ECMessage [msgId=" + msgId + ", type=" + type + ", form=" + form + ", to=" + to
				+ ", sessionId=" + sessionId + ", direction=" + direction + ", msgStatus=" + msgStatus
				+ ", msgTime=" + msgTime + ", userData=" + userData + "]";
	}
}
