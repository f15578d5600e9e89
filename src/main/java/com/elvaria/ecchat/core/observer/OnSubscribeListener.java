/*
 * Typed callback; the subscriber classes cast the published object before calling it.
 */
package com.elvaria.ecchat.core.observer;

import java.util.Observable;

/**
 * 订阅回调：收到发布者推送的某一类数据
 */
public interface OnSubscribeListener<T> {

	void update(Observable observable, T data);
}
