/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ESpeakStatus: for ECGroupManager.forbidMemberSpeakStatus; operation 2 mutes the member, 1 lets it speak.
 */
package com.yuntongxun.ecsdk.im;

public class ESpeakStatus {

	private int operation;

	public ESpeakStatus() {
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}
}
