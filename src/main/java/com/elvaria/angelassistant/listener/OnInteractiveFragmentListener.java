/*
 * Lets a fragment pass a message of type T to a listener.
 */
package com.elvaria.angelassistant.listener;

public interface OnInteractiveFragmentListener<T> {
	void onSendMessage(T m);
}
