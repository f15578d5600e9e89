/*
 * Plain stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK, not served by any registry;
 * sign-in services are not rebuilt): an answer from WeChat, with its error code and type.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;

	public abstract int getType();
}
