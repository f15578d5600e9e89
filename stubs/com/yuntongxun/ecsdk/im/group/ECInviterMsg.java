/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECInviterMsg: admin invited member (to the member). confirm 1: the member was added at once; 2: the member
 * answers with ECGroupManager.ackInviteJoinGroupRequest.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECInviterMsg extends ECGroupNoticeMessage {

	private final String admin;
	private final String member;
	private final int confirm;
	private final String declared;
	private String nickName;

	public ECInviterMsg(String groupId, String groupName, String admin, String member, int confirm, String declared) {
		super(ECGroupMessageType.INVITE, groupId, groupName);
		this.admin = admin;
		this.member = member;
		this.confirm = confirm;
		this.declared = declared;
	}

	public String getAdmin() {
		return admin;
	}

	public String getMember() {
		return member;
	}

	public int getConfirm() {
		return confirm;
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
