/*
 * One shared Observable carries both session and message changes. Every registered observer
 * receives every publish, and SessionSubscriber and MessageSubscriber each filter by the data's
 * type.
 */
package com.elvaria.ecchat.core.observer;

import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.bean.LiteSession;

import java.util.Observable;

/**
 * 会话、消息变化的发布者，订阅者为 SessionSubscriber、MessageSubscriber
 */
public class ChattingPublisher extends Observable {

	private static ChattingPublisher instance = null;

	private ChattingPublisher() {
	}

	public static synchronized ChattingPublisher getInstance() {
		if (instance == null) {
			instance = new ChattingPublisher();
		}
		return instance;
	}

	/** 发布会话变化 */
	public static void publishSubscribe(LiteSession session) {
		getInstance().publish(session);
	}

	/** 发布消息变化 */
	public static void publishSubscribe(LiteMessage message) {
		getInstance().publish(message);
	}

	private void publish(Object data) {
		// java.util.Observable notifies only after setChanged, and notifyObservers clears that
		// flag, so each publish must set it again.
		setChanged();
		notifyObservers(data);
	}
}
