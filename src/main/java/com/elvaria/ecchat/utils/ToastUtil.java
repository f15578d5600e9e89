package com.elvaria.ecchat.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.utils.LogUtil;

public class ToastUtil {
	/**
	 * Bound to the main looper, so callers on any thread can request a toast.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One shared Toast is reused, so a new message replaces the visible text instead of queueing
	 * another toast.
	 */
	private static Toast toast = null;
	private static Object synObj = new Object();
	/**
	 * Toast -- show message
	 * 
	 * @param msg -- show message content
	 */
	public static void showMessage(final String msg) {
		showMessage(msg, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Toast -- show message
	 * 
	 * @param strResId -- show message resourceId
	 */
	public static void showMessage(final int strResId) {
		showMessage(strResId, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Toast -- show message
	 * 
	 * @param msg -- show message content
	 * @param len -- Toast.LENGTH_SHORT
	 * 			  -- Toast.LENGTH_LONG
	 */
	public static void showMessage(final CharSequence msg, final int len) {
		// Null or empty text is logged and dropped. The resource-id overload has no such check.
		if (msg == null  ||  msg.equals("")) {
			LogUtil.w("[ToastUtil] response message is null.");
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				// Creating and updating the shared toast is serialised, so two posts never create
				// two instances.
				synchronized (synObj) {
					if (toast != null) {
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						toast = Toast.makeText(AppContext.appContext, msg, len);
					}
					toast.show();
				}
			}
		});
	}
	
	/**
	 * Toast -- show message
	 * 
	 * @param msg -- show message resourceId
	 * @param len -- Toast.LENGTH_SHORT
	 * 			  -- Toast.LENGTH_LONG
	 */
	public static void showMessage(final int msg, final int len) {
		handler.post(new Runnable() {
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						toast = Toast.makeText(AppContext.appContext, msg, len);
					}
					toast.show();
				}
			}
		});
	}
}
