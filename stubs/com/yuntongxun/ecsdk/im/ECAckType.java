/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECAckType: the answer to an application to join a group or to an invitation.
 */
package com.yuntongxun.ecsdk.im;

public enum ECAckType {
	AGREE, REJECT
}
