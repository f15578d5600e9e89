/*
 * Runs HTTP requests on a shared pool of daemon threads, using one static Apache HttpClient with
 * pooled connections, and reports results through an AsyncHttpResponseHandler. Every public get,
 * post, put and delete overload funnels into sendRequest. GET and DELETE put the params into the
 * URL query string, while POST and PUT send them as a form entity or a JSON body. sendRequest
 * hands the work to the pool, where makeRequest calls start, then success or failure, then finish,
 * each posted to the main thread in that order.
 */
package com.elvaria.angelassistant.http;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 异步 http 客户端: 请求在后台线程执行, 开始、成功/失败、结束的回调在主线程交给 AsyncHttpResponseHandler。
 * Context 参数不使用。
 */
public class AsyncHttpClient {

	/**
	 * Static, so every client instance shares one connection pool.
	 */
	private static final CloseableHttpClient httpClient = createHttpClient();

	/**
	 * A cached pool adds a thread for each concurrent request and reuses idle ones; daemon threads
	 * do not keep the process alive.
	 */
	private static final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "AsyncHttpClient");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * 按系统属性创建 httpclient, 因而遵从 JVM 的代理设置 (http.proxyHost / http.proxyPort)。
	 * 只注册 http: android 运行库里较旧的 org.apache.http.conn.ssl 类会让 httpclient 默认的 https 工厂初始化失败。
	 */
	public static CloseableHttpClient createHttpClient() {
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		return HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new PoolingHttpClientConnectionManager(registry)).build();
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(null, url, null, responseHandler);
	}

	/**
	 * The Context argument is ignored; a null params leaves the URL unchanged.
	 */
	public void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		sendRequest("GET", getUrlWithQueryString(url, params), null, null, responseHandler);
	}

	public void post(String url, AsyncHttpResponseHandler responseHandler) {
		post(null, url, null, responseHandler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		post(null, url, params, responseHandler);
	}

	public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		post(context, url, params, null, responseHandler);
	}

	public void post(Context context, String url, RequestParams params, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		// A null params sends the request with no body.
		sendRequest("POST", url, params == null ? null : params.getEntity(), contentType, responseHandler);
	}

	/** json 作为请求体 (UTF-8) 发送 */
	public void post(Context context, String url, JSONObject jsonParams, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		// jsonParams must not be null: it is serialized here on the caller's thread before any
		// work is queued, so a null throws right away instead of reaching the failure callback.
		sendRequest("POST", url, new StringEntity(jsonParams.toString(), StandardCharsets.UTF_8), contentType,
				responseHandler);
	}

	public void put(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		put(context, url, params, null, responseHandler);
	}

	public void put(Context context, String url, RequestParams params, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		sendRequest("PUT", url, params == null ? null : params.getEntity(), contentType, responseHandler);
	}

	public void delete(String url, AsyncHttpResponseHandler responseHandler) {
		delete(null, url, null, responseHandler);
	}

	public void delete(Context context, String url, AsyncHttpResponseHandler responseHandler) {
		delete(context, url, null, responseHandler);
	}

	public void delete(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// DELETE, like GET, carries its params only in the query string.
		sendRequest("DELETE", getUrlWithQueryString(url, params), null, null, responseHandler);
	}

	void sendRequest(final String method, final String url, final HttpEntity entity, final String contentType,
			final AsyncHttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				makeRequest(method, url, entity, contentType, responseHandler);
			}
		});
	}

	/**
	 * 在当前线程执行请求, 依次发出开始、成功或失败、结束的回调。
	 */
	void makeRequest(String method, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		// Posted before the request runs, so onStart reaches the main thread ahead of any result.
		responseHandler.sendStartMessage();
		CloseableHttpResponse response = null;
		try {
			// Building the request inside the try means a malformed URL or an unknown method ends
			// in the failure callback, not in an uncaught exception on the pool thread.
			HttpUriRequest request = RequestBuilder.create(method).setUri(url).setEntity(entity).build();
			if (contentType != null) {
				request.setHeader(HTTP.CONTENT_TYPE, contentType);
			}
			response = httpClient.execute(request);
			// The body is read fully inside sendResponseMessage, so the response can be closed in
			// finally afterwards without losing it.
			responseHandler.sendResponseMessage(response);
		} catch (Exception e) {
			responseHandler.sendFailureMessage(e, (String) null);
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (IOException ignore) {
				}
			}
			// In finally so that onFinish follows every outcome: success, HTTP error or exception.
			responseHandler.sendFinishMessage();
		}
	}

	private static String getUrlWithQueryString(String url, RequestParams params) {
		if (params != null) {
			String paramString = params.getParamString();
			if (paramString.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + paramString;
			}
		}
		return url;
	}
}
