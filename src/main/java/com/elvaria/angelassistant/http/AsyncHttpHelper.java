/*
 * Sends every call as a POST whose only form field, dbParams, holds the whole param map serialized
 * to JSON. The response goes through JsonHttpResponseHandler, so on success the listener gets the
 * parsed object, or null for an empty body. Every failure overload there ends in
 * onFailure(Throwable), which passes the error on to the listener.
 */
package com.elvaria.angelassistant.http;

import android.content.Context;

import com.elvaria.angelassistant.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 以 POST 发送 ".action" 接口的请求: 参数转成 json (Utils.getParamJsonStringByMap), 放在表单字段 dbParams 里;
 * 结果 (json 对象或错误) 在主线程交给 listener。
 */
public class AsyncHttpHelper {

	private static final String connector = "dbParams";

	private static final AsyncHttpClient httpClient = new AsyncHttpClient();

	public static void sendAsyncHttpRequest(String url, Context context, Map<String, Object> params,
			final OnHttpResponseResultListener listener) {
		RequestParams requestParams = new RequestParams();
		requestParams.put(connector, Utils.getParamJsonStringByMap(params));
		httpClient.post(context, url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				listener.onRequestSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				listener.onRequestFailure(error);
			}
		});
	}
}
