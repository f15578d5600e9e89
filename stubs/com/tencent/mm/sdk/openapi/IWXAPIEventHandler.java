/*
 * Plain stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat SDK, not served by any
 * registry; sign-in services are not rebuilt): receives what IWXAPI.handleIntent finds.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
