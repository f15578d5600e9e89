/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECReplyJoinGroupMsg: the owner (admin) answered member's application; confirm 2 approved, 1 refused (to the
 * applicant and the members).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECReplyJoinGroupMsg extends ECGroupNoticeMessage {

	private final String admin;
	private final String member;
	private final int confirm;
	private String nickName;

	public ECReplyJoinGroupMsg(String groupId, String groupName, String admin, String member, int confirm) {
		super(ECGroupMessageType.REPLY_JOIN, groupId, groupName);
		this.admin = admin;
		this.member = member;
		this.confirm = confirm;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
