/*
 * Keeps the Context handed to it at construction and nothing else.
 */
package com.elvaria.angelassistant.jpush;

import android.content.Context;

/**
 * 定位服务的封装, 在AppContext中创建, 保存应用的Context.
 */
public class LocationService {

	private Context context = null;

	public LocationService(Context context) {
		this.context = context;
	}
}
