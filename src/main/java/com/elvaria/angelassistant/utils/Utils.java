/*
 * Static helpers covering several jobs: null-safe strings, a global double-click guard,
 * form-encoding parameters as one JSON field, image download, version and network-type queries,
 * MD5 hex, a boolean preference read, and the external storage state. lastClickTime is the only
 * shared state, and isFastClick guards it with the class lock.
 */
package com.elvaria.angelassistant.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import cn.elvaria.prodrepo.common.util.encrypt.Base16Encoder;

import com.google.gson.GsonBuilder;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 通用工具类
 */
public class Utils {

	/** 两次点击的最小间隔(毫秒) */
	private static final long CLICK_INTERVAL = 500;
	/**
	 * Zero means no click has been accepted yet, so the first click always passes.
	 */
	private static long lastClickTime = 0;

	/** 提交参数的字段名, 与 BaseNetActivity 相同 */
	private static final String connector = "dbParams";

	/**
	 * 字符串是否为空(null 或长度为 0)
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null 转为空字符串
	 */
	public static String getString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 防止重复点击: 距上次允许的点击超过间隔时返回 true(本次点击有效), 否则返回 false
	 */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.uptimeMillis();
		// uptimeMillis ignores wall-clock changes. Clicks at 1000 and 1300 give true, then false;
		// a rejected click does not move the window.
		if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/**
	 * 把参数转成 JSON 字符串
	 */
	public static String getParamJsonStringByMap(Map<String, Object> params) {
		return new GsonBuilder().disableHtmlEscaping().create().toJson(params, Map.class);
	}

	/**
	 * 同步请求的提交内容: UTF-8 表单, 唯一字段 dbParams 为参数的 JSON
	 */
	public static HttpEntity getHttpEntity(Context context, Map<String, Object> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The whole map travels as one form field, so {"id":1} is sent as
		// dbParams=%7B%22id%22%3A1%7D.
		pairs.add(new BasicNameValuePair(connector, getParamJsonStringByMap(params)));
		try {
			return new UrlEncodedFormEntity(pairs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("Utils", "getHttpEntity", e);
			// Callers get null only if UTF-8 is reported unsupported.
			return null;
		}
	}

	/**
	 * 下载图片, 返回图片字节
	 */
	public static byte[] getImage(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Allows 5 s to connect and 10 s per read, and a timeout reaches the caller as an
		// exception.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("GET");
		InputStream is = null;
		try {
			// Any status other than 200, such as 204 or 404, is thrown as an IOException carrying
			// the code and the URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
			}
			is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks until end of stream, so the whole image ends up held in
			// memory.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// Runs whether reading succeeds or throws, closing the stream and then disconnecting.
			if (is != null) {
				is.close();
			}
			conn.disconnect();
		}
	}

	public static Date getNowDate() {
		return new Date();
	}

	/**
	 * 应用版本号, 取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 网络类型: 0 无网络, 1 WIFI, 2 2G, 3 3G, 4 4G及以上
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and the absence of an active network both count as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type that is not mobile, such as Ethernet, also reports 1.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 1;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return 3;
		// Subtypes not listed, including LTE and unknown, fall through to 4.
		default:
			return 4;
		}
	}

	/**
	 * MD5 摘要, 十六进制大写
	 */
	public static String encodeMD5String(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Hashes the UTF-8 bytes of the text. A null str throws inside the try, is logged, and
			// returns null.
			return Base16Encoder.byte2hexStr(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			LogUtil.e("Utils", "encodeMD5String", e);
			return null;
		}
	}

	/**
	 * 读取 SharedPreferences 中的布尔值
	 */
	public static boolean getSP(Context context, String fileName, String key, boolean defValue) {
		// A missing file or key yields defValue.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean isSdExist() {
		// Only the fully mounted state counts, so a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
