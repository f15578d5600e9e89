/*
 * Observes the SMS store. On each change it reads the newest inbox message, takes the first
 * standalone six-digit number in its body and writes it into the verification field. The caller
 * must register the observer for onChange to fire.
 */
package com.elvaria.angelassistant.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库: 收到新短信时取出其中的 6 位验证码填入输入框
 */
public class SmsContent extends ContentObserver {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * The lookarounds reject digits inside longer runs: "code 123456." matches, but "1234567"
	 * yields nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

	private Activity activity;
	private EditText verifyText;

	public SmsContent(Activity activity, Handler handler, EditText verifyText) {
		super(handler);
		this.activity = activity;
		this.verifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// 最新的一条短信
			cursor = activity.getContentResolver().query(SMS_INBOX, new String[] { "body" }, null, null, "date desc");
			// Only the first row is read, and an empty inbox leaves the field untouched.
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				Matcher matcher = CODE.matcher(body == null ? "" : body);
				if (matcher.find()) {
					final String code = matcher.group();
					// onChange runs on the constructor's Handler thread, so the view update is
					// posted to the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							verifyText.setText(code);
						}
					});
				}
			}
		} catch (Exception e) {
			// 没有读短信权限时不填写
			LogUtil.e("SmsContent", "read sms", e);
		} finally {
			// Closing in finally releases the cursor even when the query or the parsing throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
