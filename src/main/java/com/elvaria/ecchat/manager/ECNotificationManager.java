/*
 * Builds and removes the single new-message notification. Each notification is posted under
 * NOTIFY_ID, so a new one replaces the last and forceCancelNotification clears it. Tapping it
 * opens ChattingActivity with the stored session for the id, or with a session built on the spot
 * when none is stored, just as opening the chat from the session list would.
 */
package com.elvaria.ecchat.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.bean.LiteSession;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 新消息通知栏管理
 */
public class ECNotificationManager {

	/**
	 * One ID shared by all message notifications, so showing and cancelling both refer to the same
	 * entry.
	 */
	public static final int NOTIFY_ID = 0x1001;
	private static final String CHANNEL_ID = "ecchat_message";

	private static ECNotificationManager instance = null;

	public static ECNotificationManager getInstance() {
		if (instance == null) {
			instance = new ECNotificationManager();
		}
		return instance;
	}

	private NotificationManager getManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 清除新消息通知
	 */
	public void forceCancelNotification() {
		if (AppContext.appContext != null) {
			getManager(AppContext.appContext).cancel(NOTIFY_ID);
		}
	}

	/**
	 * 显示新消息通知，点击进入该会话的聊天界面
	 *
	 * @param text        消息内容（非文本消息为空）
	 * @param nickname    发送者昵称
	 * @param sessionId   会话ID
	 * @param typeOrdinal 消息类型 ECMessage.Type 的序号
	 */
	public void showCustomNewMessageNotification(Context context, String text, String nickname,
			String sessionId, int typeOrdinal) {
		NotificationManager manager = getManager(context);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel whose id already exists leaves its user settings unchanged, so
			// doing this on every notification is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新消息",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		if (TextUtils.isEmpty(text)) {
			// Example: an image message with empty text shows "[图片消息]". A type outside the four
			// handled cases gives "", leaving the content text blank.
			text = getTypeText(typeOrdinal);
		}
		// 与会话列表相同：以会话打开聊天界面
		LiteSession session = SessionManager.getSessionById(sessionId);
		if (session == null) {
			// Built when the session is not stored: the owner is the current account, the type
			// comes from SessionManager and the sender's nickname becomes the name.
			session = new LiteSession(Constants.userentity.getVoipAccount(), sessionId,
					SessionManager.getSessionType(sessionId));
			session.setSessionUserName(nickname);
		}
		Intent intent = new Intent(context, ChattingActivity.class);
		intent.putExtra("TypeFlag", LiteSession.SessionOption.typeSession);
		intent.putExtra("LiteSession", session);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with the latest session, matching the single notification ID.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(nickname)
				.setContentText(text)
				.setTicker(nickname + ": " + text)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pending);
		manager.notify(NOTIFY_ID, builder.build());
	}

	private String getTypeText(int typeOrdinal) {
		// typeOrdinal is used as an index into ECMessage.Type.values(), so callers pass
		// Type.ordinal().
		switch (ECMessage.Type.values()[typeOrdinal]) {
		case IMAGE:
			return "[图片消息]";
		case VOICE:
			return "[语音消息]";
		case LOCATION:
			return "[位置]";
		case FILE:
			return "[文件]";
		default:
			return "";
		}
	}
}
