/*
 * Plain stand-in for com.tencent.tauth.Tencent (QQ sign-in SDK, not served by any registry; sign-in
 * services are not rebuilt). It keeps the app id and context it is given and never signs anyone in.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	/** No QQ session is ever held, so there is nothing to end. */
	public void logout(Context context) {
	}
}
