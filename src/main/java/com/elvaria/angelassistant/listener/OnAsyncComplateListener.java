/*
 * Callbacks that report an asynchronous request's success, its completion, or its failure with the
 * cause and content.
 */
package com.elvaria.angelassistant.listener;

public interface OnAsyncComplateListener {
	public void onRequestSuccess();

	public void onRequestCompleted();

	public void onRequestFailure(Throwable throwable, String content);
}
