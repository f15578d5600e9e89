/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECReplyInviteGroupMsg: an invited member answered; confirm 2 joined, 1 refused (to the members).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECReplyInviteGroupMsg extends ECGroupNoticeMessage {

	private final String member;
	private final int confirm;
	private String nickName;

	public ECReplyInviteGroupMsg(String groupId, String groupName, String member, int confirm) {
		super(ECGroupMessageType.REPLY_INVITE, groupId, groupName);
		this.member = member;
		this.confirm = confirm;
	}

	public String getMember() {
		return member;
	}

	public int getConfirm() {
		return confirm;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
