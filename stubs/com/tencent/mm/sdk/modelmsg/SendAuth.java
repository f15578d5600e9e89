/*
 * Plain stand-in for com.tencent.mm.sdk.modelmsg.SendAuth (WeChat SDK sign-in messages, not served
 * by any registry; sign-in services are not rebuilt). Only the answer type, which carries the
 * sign-in code, is used by the app.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return 1;
		}
	}
}
