/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECGroupOption: a member's message option for a group (ECGroupManager.setGroupMessageOption). The rule's
 * ordinal is what the app stores as its notice flag: 1 notify, 2 silence.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroupOption {

	public enum Rule {
		DEFAULT, NOTIFY, SILENCE
	}

	private String groupId;
	private Rule rule;

	public String getGroupId() {
		return groupId;
	}

	public Rule getRule() {
		return rule;
	}
}
