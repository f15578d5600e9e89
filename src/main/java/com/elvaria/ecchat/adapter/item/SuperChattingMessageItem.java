/*
 * Base class for chat message rows: a factory picks a subclass from the message type, and each
 * subclass inflates its layout into the shared message container and fills it from a LiteMessage.
 * Callers construct an item, call onInitializeContentView, then call fillContent, because filling
 * before initialization would find the views unset. A static bitmap cache shared by all items
 * lives here, and onDestroy empties it.
 */
package com.elvaria.ecchat.adapter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elvaria.ecchat.bean.LiteMessage;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 单聊页的消息条目，根据不同的消息类型构建不同的子类
 */
public abstract class SuperChattingMessageItem {

	/** 文本消息 */
	public static final int MSG_TEXT = 1001;
	/** 图片的消息 */
	public static final int MSG_IMAGE = 1002;
	/** 语音的消息 */
	public static final int MSG_VOICE = 1003;
	/** 发送 */
	public static final int MSG_SENDER = 1004;
	/** 接收 */
	public static final int MSG_RECEIVER = 1005;
	/** 地址 */
	public static final int MSG_LOCATION = 1006;

	/**
	 * Created lazily by the first ImageMessageItem and shared by all items until onDestroy evicts
	 * its contents.
	 */
	protected static LruCache<String, Bitmap> imageMessageCache = null;

	protected LayoutInflater layInflater = null;
	protected Context context = null;
	protected ViewGroup layMessage = null;

	public SuperChattingMessageItem(Context context, ViewGroup layMessage) {
		super();
		this.context = context;
		this.layMessage = layMessage;
		this.layInflater = LayoutInflater.from(context);
	}

	public static SuperChattingMessageItem getInstance(LiteMessage message, Context context, ViewGroup layMessage) {
		SuperChattingMessageItem msgItem = null;
		// A null message, or a type getMessageType does not map, yields null, so callers must
		// check the result.
		if (message != null) {
			int msgType = getMessageType(message.getType());
			switch (msgType) {
			case MSG_TEXT:
				msgItem = new TextualMessageItem(context, layMessage);
				break;
			case MSG_IMAGE:
				msgItem = new ImageMessageItem(message.getDirection(), context, layMessage);
				break;
			case MSG_VOICE:
				msgItem = new VoiceMessageItem(message.getDirection(), context, layMessage);
				break;
			case MSG_LOCATION:
				msgItem = new LocationMessageItem(message.getDirection(), context, layMessage);
				break;

			default:
				break;
			}
		}
		return msgItem;
	}

	public static int getMessageType(ECMessage.Type type) {
		// Any type other than TXT, IMAGE, VOICE or LOCATION, null included, maps to 0, which
		// matches no case in getInstance.
		int msgType = 0;
		if (type == ECMessage.Type.TXT) {
			msgType = SuperChattingMessageItem.MSG_TEXT;

		} else if (type == ECMessage.Type.IMAGE) {
			msgType = SuperChattingMessageItem.MSG_IMAGE;

		} else if (type == ECMessage.Type.VOICE) {
			msgType = SuperChattingMessageItem.MSG_VOICE;
		} else if (type == ECMessage.Type.LOCATION) {
			msgType = SuperChattingMessageItem.MSG_LOCATION;
		}
		return msgType;
	}

	/**
	 * 初始化界面元素
	 */
	public abstract void onInitializeContentView();

	public void fillContent(LiteMessage msg) {
		// 填充聊天界面
		onFillMessage(msg);
	}

	/**
	 * 填充聊天界面
	 */
	protected abstract void onFillMessage(LiteMessage msg);

	/**
	 * 清空内容
	 */
	public abstract void onClearContent();

	public static void onDestroy() {
		// Evicts the entries but keeps the cache object, so later image items reuse it instead of
		// creating a new one.
		if (imageMessageCache != null && imageMessageCache.size() > 0) {
			imageMessageCache.evictAll();
		}
	}
}
