/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECGroupNoticeMessage: a group notice that ECGroupManager sends to the members concerned; the subclass matches
 * getType(). All notices come from one system sender (the app keeps them in one notice session).
 */
package com.yuntongxun.ecsdk.im.group;

import java.io.Serializable;

public abstract class ECGroupNoticeMessage implements Serializable {

	public enum ECGroupMessageType {
		JOIN, PROPOSE, INVITE, REPLY_JOIN, REMOVE_MEMBER, DISMISS, QUIT, REPLY_INVITE
	}

	private static final String SENDER = "system";

	private final ECGroupMessageType type;
	private final String groupId;
	private String groupName;
	private final long dateCreated;

	protected ECGroupNoticeMessage(ECGroupMessageType type, String groupId, String groupName) {
		this.type = type;
		this.groupId = groupId;
		this.groupName = groupName;
		this.dateCreated = System.currentTimeMillis();
	}

	public ECGroupMessageType getType() {
		return type;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getSender() {
		return SENDER;
	}

	public long getDateCreated() {
		return dateCreated;
	}
}
