/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECQuitGroupMsg: member left the group (to the remaining members).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECQuitGroupMsg extends ECGroupNoticeMessage {

	private final String member;
	private String nickName;

	public ECQuitGroupMsg(String groupId, String groupName, String member) {
		super(ECGroupMessageType.QUIT, groupId, groupName);
		this.member = member;
	}

	public String getMember() {
		return member;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
