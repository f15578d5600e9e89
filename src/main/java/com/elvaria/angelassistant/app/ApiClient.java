/*
 * Holds shared static HTTP clients, one synchronous and one asynchronous; the synchronous client's
 * failure hook ignores the error and content and returns null.
 */
package com.elvaria.angelassistant.app;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.SyncHttpClient;

public class ApiClient {
	
	private static final String TAG = "ApiClient";
	private static SyncHttpClient httpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error,String content) {
			return null;		
		}

	};
	
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private static String urls;
}
