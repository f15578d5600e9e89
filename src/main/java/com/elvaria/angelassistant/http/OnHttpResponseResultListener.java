/*
 * Callback pair that receives a request's parsed JSON result or its failure.
 */
package com.elvaria.angelassistant.http;

import org.json.JSONObject;

public interface OnHttpResponseResultListener {
	public void onRequestSuccess(JSONObject object);
	public void onRequestFailure(Throwable error);
}
