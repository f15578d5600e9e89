/*
 * Posts one file as a multipart form to a URL, parses the response body as a JSON object and
 * closes the response and the client afterwards.
 */
package com.elvaria.angelassistant.utils;

import com.elvaria.angelassistant.http.AsyncHttpClient;

import java.io.File;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 文件上传 (multipart/form-data, 文件放在字段 file 中)
 */
public class UploadUtil {

	private static final String TAG = "UploadUtil";

	/**
	 * 上传文件, 返回服务器应答的 json 对象 ({status, data}); 上传失败或应答不是 json 对象时返回空的 JSONObject。
	 * 网络请求在调用线程执行, 不要在主线程调用。
	 */
	public static JSONObject uploadFile(File file, String url) {
		JSONObject result = new JSONObject();
		// A new client is created for each call and closed in finally, so uploads share nothing.
		CloseableHttpClient client = AsyncHttpClient.createHttpClient();
		CloseableHttpResponse response = null;
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(MultipartEntityBuilder.create().addBinaryBody("file", file).build());
			response = client.execute(post);
			// A body that is not a JSON object throws here, and the empty object created at the
			// start is returned instead.
			result = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			LogUtil.e(TAG, "upload " + file + " to " + url + " failed", e);
		} finally {
			// closeQuietly accepts the null response left when execute itself failed.
			HttpClientUtils.closeQuietly(response);
			HttpClientUtils.closeQuietly(client);
		}
		return result;
	}
}
