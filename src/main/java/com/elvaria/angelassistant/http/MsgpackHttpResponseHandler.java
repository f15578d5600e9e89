/*
 * Reads an HTTP response body as UTF-8 text, reports success for status codes below 300 and
 * failure otherwise, and can keep a copy of the body on disk. When caching is on, the body bytes
 * are written on a separate thread to a file in the app-private "cachehttp" directory, named by
 * Utils.encodeMD5String of the request URL. getCache builds the same file name from the same URL,
 * so it reads back the last body stored for it. The JSON-typed onFailure overloads both route to
 * onFailure(Throwable), which is empty here.
 */
package com.elvaria.angelassistant.http;

import android.content.Context;

import com.elvaria.angelassistant.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MsgpackHttpResponseHandler extends JsonHttpResponseHandler{

	private Context context;
	private String requestUrl;

	/**
	 * When true, every non-empty body is cached before the status check, so bodies of error
	 * responses (status 300 and up) are stored too.
	 */
	private boolean ifCache = false;
	private static final String CACHE_ROOT = "cachehttp";

	public MsgpackHttpResponseHandler(Context context, String url, boolean ifCache) {
		this.context = context;
		this.requestUrl = url;
		this.ifCache = ifCache;
	}

	@Override
	void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		String responseBody = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// BufferedHttpEntity reads the whole entity into memory; UTF-8 is used only when
				// the response does not declare its own charset, and the text is then re-encoded
				// as UTF-8 for the cache.
				responseBody = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
				final byte[] bytes = responseBody.getBytes("UTF-8");
				if (ifCache) {
					// The file write runs off the response thread, so the success or failure
					// message can go out before the cache file is complete.
					new Thread() {
						public void run() {
							writeContentToCache(requestUrl, bytes);
						};
					}.start();
				}
			}
		} catch (IOException e) {
			// A read error is reported with a null body, and the method returns before the status
			// is checked.
			sendFailureMessage(e, (String) null);
			return;
		}
		// Redirects (3xx) count as failures as well, and the body that was read is passed along
		// with the exception.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(),
					status.getReasonPhrase()), responseBody);
		} else {
			sendSuccessMessage(status.getStatusCode(), responseBody);
		}
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		onFailure(e);
	}

	@Override
	public void onFailure(Throwable e, JSONArray errorResponse) {
		onFailure(e);
	}

	@Override
	public void onFailure(Throwable error) {

	}

	/**
	 * Returns the cached body decoded as UTF-8 text. Returns null when the URL is empty, no cache
	 * file can be opened, or decoding fails.
	 */
	public String getCache() {
		String result = null;
		InputStream inputStream = getISFromCache();
		if (inputStream != null) {
			try {
				byte[] bytes = inputStream2Bytes(inputStream);
				result = new String(bytes, "UTF-8");
			} catch (IOException ignore) {
			} finally {
				try {
					inputStream.close();
				} catch (IOException ignore) {
				}
			}
		}
		return result;
	}
	
	/**
	 * 将返回内容写入到缓存文件，返回缓存文件路径
	 * 
	 * @param urlPath
	 * @param bytes
	 */
	private String writeContentToCache(String urlPath, byte[] bytes) {
		String path = null;
		// An empty URL or an empty body writes nothing and returns null, so an empty response
		// leaves any earlier cache file for that URL unchanged.
		if (!Utils.isEmpty(urlPath) && bytes != null && bytes.length != 0) {
			InputStream is = new ByteArrayInputStream(bytes);
			BufferedInputStream bis = new BufferedInputStream(is);
			BufferedOutputStream bos = null;
			File file = null;
			try {
				File cachedir = context.getDir(CACHE_ROOT, Context.MODE_PRIVATE);
				// Uses the same naming as getISFromCache; the same URL always maps to the same
				// file, and it is replaced on each write.
				String fileName = Utils.encodeMD5String(urlPath);
				file = new File(cachedir, fileName);
				if (file.exists()) {
					file.delete();
				}
				bos = new BufferedOutputStream(new FileOutputStream(file));
				byte[] buffer = new byte[1024];
				int len;
				while ((len = bis.read(buffer)) != -1 ) {
					bos.write(buffer, 0, len);
				}
				// The path is set only after the whole copy loop finishes, so any exception leads
				// to a null return.
				path = file.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing bos flushes the bytes it still buffers into the file.
				try {
					is.close();
					bis.close();
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	private InputStream getISFromCache() {
		InputStream is = null;
		// A missing cache file makes FileInputStream throw, and that exception is swallowed, so
		// callers get null.
		if (!Utils.isEmpty(requestUrl)) {
			File cachedir = context.getDir(CACHE_ROOT, Context.MODE_PRIVATE);
			String fileName = Utils.encodeMD5String(requestUrl);
			File file = new File(cachedir, fileName);
			try {
				is = new BufferedInputStream(new FileInputStream(file));
			} catch (Exception e) {
			}
		}
		return is;
	}

	/**
	 * inputStream转换为byte数组
	 *
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	private static byte[] inputStream2Bytes(InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int ch;
		// Reads one byte per call; the BufferedInputStream from getISFromCache keeps this from
		// going to the file for every byte.
		while ((ch = inputStream.read()) != -1) {
			baos.write(ch);
		}
		baos.close();
		return baos.toByteArray();
	}
}
