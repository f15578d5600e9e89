/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECMessageNotify: a message notification handed to OnChatReceiveListener.onReceiveMessageNotify (the
 * in-process server sends none).
 */
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
