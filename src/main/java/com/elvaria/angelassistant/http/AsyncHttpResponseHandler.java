/*
 * Serves as the base callback for the HTTP clients and is created with a handler on the main
 * looper. The client's pool thread calls sendStartMessage, then sendResponseMessage or
 * sendFailureMessage, then sendFinishMessage. Each of these posts a Runnable to that handler, so
 * the overridable callbacks run on the main thread in the order they were posted. Subclasses
 * change how results are handled by overriding handleSuccessMessage and handleFailureMessage.
 */
package com.elvaria.angelassistant.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求的回调: 开始、成功、失败、结束。
 * 回调都在主线程发出。
 */
public class AsyncHttpResponseHandler {

	private final Handler handler = new Handler(Looper.getMainLooper());

	// 由同步客户端发出时不为空: 失败时先调用它的 onRequestFailed
	SyncHttpClient syncClient;

	public void onStart() {
	}

	/** 成功或失败之后调用 */
	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	/**
	 * By default, failures that carry a body go to the one-argument form, so overriding
	 * onFailure(Throwable) alone catches every failure.
	 */
	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}

	void sendStartMessage() {
		sendMessage(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
	}

	void sendFinishMessage() {
		sendMessage(new Runnable() {
			@Override
			public void run() {
				onFinish();
			}
		});
	}

	protected void sendSuccessMessage(final int statusCode, final String responseBody) {
		sendMessage(new Runnable() {
			@Override
			public void run() {
				handleSuccessMessage(statusCode, responseBody);
			}
		});
	}

	protected void sendFailureMessage(final Throwable e, final String responseBody) {
		// Runs on the request thread before the main-thread callback is posted; its return value
		// is ignored.
		if (syncClient != null) {
			syncClient.onRequestFailed(e, responseBody);
		}
		sendMessage(new Runnable() {
			@Override
			public void run() {
				handleFailureMessage(e, responseBody);
			}
		});
	}

	void handleSuccessMessage(int statusCode, String responseBody) {
		onSuccess(responseBody);
	}

	void handleFailureMessage(Throwable e, String responseBody) {
		onFailure(e, responseBody);
	}

	/**
	 * 在执行请求的线程读出应答 (UTF-8); 状态码 300 及以上算失败, 应答内容一并交给失败回调。
	 */
	void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		String responseBody = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				responseBody = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			// Returning here keeps a read error from also producing a success or an HTTP-status
			// failure.
			sendFailureMessage(e, (String) null);
			return;
		}
		// Example: a 404 with a JSON error page becomes a failure carrying
		// HttpResponseException(404) and that body, while a 204 with no entity is a success with a
		// null body.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(),
					status.getReasonPhrase()), responseBody);
		} else {
			sendSuccessMessage(status.getStatusCode(), responseBody);
		}
	}

	private void sendMessage(Runnable message) {
		handler.post(message);
	}
}
