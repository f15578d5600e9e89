/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECTextMessageBody: the body of a text message.
 */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECTextMessageBody extends ECMessageBody {

	private String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
