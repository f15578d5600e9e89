/*
 * Listens for JPush broadcasts and reacts only when a notification is opened, passing that
 * notification's extra string to JpushUtil.notification. Other actions, and intents with no
 * extras, are ignored.
 */
package com.elvaria.angelassistant.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的通知被点开时, 把通知的附加字段(json: ID, MODEL)交给JpushUtil打开对应界面.
 */
public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null && JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			JpushUtil.notification(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
		}
	}
}
