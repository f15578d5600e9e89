/*
 * Collects string key/value pairs in insertion order and renders them either as a UTF-8
 * URL-encoded query string or as a UTF-8 form entity, both built from the same pair list.
 */
package com.elvaria.angelassistant.http;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数: GET/DELETE 时拼在 url 的查询串里, POST/PUT 时作为 UTF-8 的表单内容发送。
 * 值为 null 的参数不发送。
 */
public class RequestParams {

	/**
	 * Putting a key again replaces its value but keeps the key's first position in the output.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public RequestParams(Map<String, String> source) {
		if (source != null) {
			for (Map.Entry<String, String> entry : source.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	public void put(String key, String value) {
		// A null key or a null value is dropped silently rather than sent as an empty field.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** 非字符串的值按 toString() 发送 */
	public void put(String key, Object value) {
		// A String argument resolves to the String overload at compile time, so only other types
		// reach this toString path.
		if (value != null) {
			put(key, value.toString());
		}
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	String getParamString() {
		// Example: a="1 2" and b="x&y" give "a=1+2&b=x%26y".
		return URLEncodedUtils.format(getParamsList(), StandardCharsets.UTF_8);
	}

	HttpEntity getEntity() {
		return new UrlEncodedFormEntity(getParamsList(), StandardCharsets.UTF_8);
	}
}
