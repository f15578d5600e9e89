/*
 * Marks the response handler with this client in sendRequest before queuing the request, so a
 * failure calls onRequestFailed on the request thread before the handler's main-thread failure
 * callback. Its extra post overload sends a ready-made HttpEntity instead of RequestParams.
 */
package com.elvaria.angelassistant.http;

import android.content.Context;

import org.apache.http.HttpEntity;

/**
 * 同步 http 客户端: 调用者都在主线程, 主线程不能联网, 所以请求同样在后台线程执行, 回调在主线程发出。
 * 请求失败时先在请求线程调用 onRequestFailed, 再调用 responseHandler 的失败回调。
 */
public abstract class SyncHttpClient extends AsyncHttpClient {

	public void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		sendRequest("POST", url, entity, contentType, responseHandler);
	}

	@Override
	void sendRequest(String method, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		responseHandler.syncClient = this;
		super.sendRequest(method, url, entity, contentType, responseHandler);
	}

	public abstract String onRequestFailed(Throwable error, String content);
}
