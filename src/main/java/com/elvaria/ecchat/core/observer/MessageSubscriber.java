/*
 * Adapts a typed listener to java.util.Observer. Sessions and messages arrive on the same channel,
 * so the instanceof check drops anything that is not a LiteMessage, null data included.
 */
package com.elvaria.ecchat.core.observer;

import com.elvaria.ecchat.bean.LiteMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 消息订阅者：只把 LiteMessage 转给监听
 */
public class MessageSubscriber implements Observer {

	private OnSubscribeListener<LiteMessage> listener;

	public MessageSubscriber(OnSubscribeListener<LiteMessage> listener) {
		this.listener = listener;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (listener != null && data instanceof LiteMessage) {
			listener.update(observable, (LiteMessage) data);
		}
	}
}
