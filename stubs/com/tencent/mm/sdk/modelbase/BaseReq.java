/*
 * Plain stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK, not served by any registry;
 * sign-in services are not rebuilt): a request sent from WeChat to the app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
