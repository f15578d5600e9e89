/*
 * Plain stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK, not served by any registry;
 * sign-in services are not rebuilt).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
