/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECError: the result of every SDK call; errorCode 200 means success.
 */
package com.yuntongxun.ecsdk;

public class ECError {

	public int errorCode;
	public String errorMsg;

	ECError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
