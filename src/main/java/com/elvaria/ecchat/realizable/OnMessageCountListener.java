/*
 * Callback that receives an updated message count as an int.
 */
package com.elvaria.ecchat.realizable;

/**
 * 
 * 更新消息数量接口
 * 
 */
public interface OnMessageCountListener {
	void onUpdateMsgCount(int msgCount);
}
