/*
 * Callback receiving a LiteMessage and its int position to send again.
 */
package com.elvaria.ecchat.realizable;

import com.elvaria.ecchat.bean.LiteMessage;

public interface OnRepeatSendMessageListener {
	void onRepeatSendMessage(LiteMessage message, int position);
}
