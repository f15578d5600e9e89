/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECRemoveMemberMsg: the owner removed member (to the member and the remaining members).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECRemoveMemberMsg extends ECGroupNoticeMessage {

	private final String member;
	private String nickName;

	public ECRemoveMemberMsg(String groupId, String groupName, String member) {
		super(ECGroupMessageType.REMOVE_MEMBER, groupId, groupName);
		this.member = member;
	}

	public String getMember() {
		return member;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
