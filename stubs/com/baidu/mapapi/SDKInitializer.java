/*
 * Plain stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK, not served by any registry;
 * map services are not rebuilt). It keeps the application context and loads nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}
}
