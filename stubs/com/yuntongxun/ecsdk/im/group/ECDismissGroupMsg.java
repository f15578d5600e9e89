/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECDismissGroupMsg: the owner (admin) dissolved the group (to the other members).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECDismissGroupMsg extends ECGroupNoticeMessage {

	private final String admin;
	private final String nickname;

	public ECDismissGroupMsg(String groupId, String groupName, String admin, String nickname) {
		super(ECGroupMessageType.DISMISS, groupId, groupName);
		this.admin = admin;
		this.nickname = nickname;
	}

	public String getAdmin() {
		return admin;
	}

	public String getNickname() {
		return nickname;
	}
}
