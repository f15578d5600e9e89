/*
 * Schedules and cancels a repeating alarm that starts a service. Both directions build the
 * PendingIntent the same way, from the service class and action with request code 0. As a result,
 * stopPollingService cancels only an alarm started with the same class and action.
 */
package com.elvaria.ecchat.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 轮询服务工具：用AlarmManager定时启动服务
 */
public class PollingUtils {

	/**
	 * 开启轮询服务
	 *
	 * @param seconds 间隔秒数
	 */
	public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first trigger is "now" on the elapsed-realtime clock, which keeps counting during
		// sleep. ELAPSED_REALTIME does not wake the device, so an alarm that falls due during
		// sleep fires on the next wake.
		long triggerAtTime = SystemClock.elapsedRealtime();
		// Multiplying by 1000L keeps the product a long, so large intervals do not overflow int;
		// for example, 30 seconds gives 30000 ms.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000L,
				getPendingIntent(context, cls, action));
	}

	/**
	 * 停止轮询服务
	 */
	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(getPendingIntent(context, cls, action));
	}

	private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
