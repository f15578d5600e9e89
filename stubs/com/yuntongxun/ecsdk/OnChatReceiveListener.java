/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * OnChatReceiveListener: registered with ECDevice.setOnChatReceiveListener; called on the main thread with what
 * other accounts send to the account logged in (see ECDevice).
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public interface OnChatReceiveListener {

	void OnReceivedMessage(ECMessage msg);

	void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

	void onReceiveOfflineMessage(List<ECMessage> msgs);

	void onReceiveOfflineMessageCompletion();

	/**
	 * How many of the waiting offline messages to hand over (the newest ones); -1 for all.
	 */
	int onGetOfflineMessage();

	void onOfflineMessageCount(int count);

	void onReceiveMessageNotify(ECMessageNotify notify);

	void onReceiveDeskMessage(ECMessage msg);
}
