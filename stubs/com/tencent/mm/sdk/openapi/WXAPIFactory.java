/*
 * Plain stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK, not served by any
 * registry; sign-in services are not rebuilt). The IWXAPI it makes keeps the app id it is given and
 * talks to no WeChat app: there is none on this device, so registering fails and no intent holds a
 * WeChat answer. It never signs anyone in.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalWXAPI(appId);
	}

	private static class LocalWXAPI implements IWXAPI {
		private String appId;

		LocalWXAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}
	}
}
