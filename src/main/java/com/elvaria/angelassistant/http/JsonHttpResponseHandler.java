/*
 * Turns the response text into JSON before calling subclasses. handleSuccessMessage passes a JSON
 * object, or null for an empty body, to onSuccess(JSONObject), and it turns any other JSON value
 * or a parse error into a failure. handleFailureMessage tries to parse the error body and picks
 * the JSONObject, JSONArray or String onFailure overload according to what it gets.
 */
package com.elvaria.angelassistant.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 把应答解析为 json 的回调: 成功时交给 onSuccess(JSONObject) (应答为空时为 null);
 * 失败时按应答内容交给 json 对象、json 数组或字符串的 onFailure。
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(JSONObject response) {
	}

	public void onFailure(Throwable e, JSONObject errorResponse) {
		onFailure(e);
	}

	public void onFailure(Throwable e, JSONArray errorResponse) {
		onFailure(e);
	}

	@Override
	void handleSuccessMessage(int statusCode, String responseBody) {
		Object json;
		try {
			json = parseResponse(responseBody);
		} catch (JSONException e) {
			onFailure(e, responseBody);
			return;
		}
		// Example: body "[1,2]" parses to a JSONArray and so becomes a failure with a
		// JSONException, while "" or whitespace gives onSuccess(null).
		if (json == null || json instanceof JSONObject) {
			onSuccess((JSONObject) json);
		} else {
			onFailure(new JSONException("Unexpected response type " + json.getClass().getName()), responseBody);
		}
	}

	@Override
	void handleFailureMessage(Throwable e, String responseBody) {
		Object json = null;
		try {
			json = parseResponse(responseBody);
		} catch (JSONException ignore) {
		}
		if (json instanceof JSONObject) {
			onFailure(e, (JSONObject) json);
		} else if (json instanceof JSONArray) {
			onFailure(e, (JSONArray) json);
		} else {
			onFailure(e, responseBody);
		}
	}

	private static Object parseResponse(String responseBody) throws JSONException {
		// Trimming first lets bodies padded with whitespace parse, and treats a whitespace-only
		// body as empty.
		if (responseBody == null || responseBody.trim().length() == 0) {
			return null;
		}
		return new JSONTokener(responseBody.trim()).nextValue();
	}
}
