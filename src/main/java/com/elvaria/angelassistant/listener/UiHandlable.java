package com.elvaria.angelassistant.listener;

/**
 * 
 *         Fragment UI Handlable class, include UI initialed, UI refresh and
 *         Result data handle.
 * 
 */
public interface UiHandlable {
	void onHandleResult();
	void onRefreshAdapter();
	void onInitializedUI();
}
