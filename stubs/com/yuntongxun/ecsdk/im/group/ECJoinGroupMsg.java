/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECJoinGroupMsg: a member joined a group that lets anyone join (to the other members).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECJoinGroupMsg extends ECGroupNoticeMessage {

	private final String member;
	private final String declared;
	private String nickName;

	public ECJoinGroupMsg(String groupId, String groupName, String member, String declared) {
		super(ECGroupMessageType.JOIN, groupId, groupName);
		this.member = member;
		this.declared = declared;
	}

	public String getMember() {
		return member;
	}

	public String getDeclared() {
		return declared;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
