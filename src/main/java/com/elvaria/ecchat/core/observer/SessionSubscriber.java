/*
 * Adapts a typed listener to java.util.Observer. The instanceof check passes only LiteSession
 * data, so message publishes and null data are ignored.
 */
package com.elvaria.ecchat.core.observer;

import com.elvaria.ecchat.bean.LiteSession;

import java.util.Observable;
import java.util.Observer;

/**
 * 会话订阅者：只把 LiteSession 转给监听
 */
public class SessionSubscriber implements Observer {

	private OnSubscribeListener<LiteSession> listener;

	public SessionSubscriber(OnSubscribeListener<LiteSession> listener) {
		this.listener = listener;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (listener != null && data instanceof LiteSession) {
			listener.update(observable, (LiteSession) data);
		}
	}
}
