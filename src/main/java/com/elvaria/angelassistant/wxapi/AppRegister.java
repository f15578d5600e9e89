/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast, creating a fresh
 * API instance on every call.
 */
package com.elvaria.angelassistant.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
		
		// 将该app注册到微信
		wxApi.registerApp("<WECHAT_REGISTER_APP_ID>");

	}

}
