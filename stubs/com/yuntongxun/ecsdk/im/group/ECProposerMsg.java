/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECProposerMsg: an account applies to join a group that needs approval (to the owner, who answers with
 * ECGroupManager.ackJoinGroupRequest).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECProposerMsg extends ECGroupNoticeMessage {

	private final String proposer;
	private final String declared;
	private String nickName;

	public ECProposerMsg(String groupId, String groupName, String proposer, String declared) {
		super(ECGroupMessageType.PROPOSE, groupId, groupName);
		this.proposer = proposer;
		this.declared = declared;
	}

	public String getProposer() {
		return proposer;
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
