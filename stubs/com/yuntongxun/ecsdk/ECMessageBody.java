/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECMessageBody: common base of the message bodies (text, file, voice, location).
 */
package com.yuntongxun.ecsdk;

import java.io.Serializable;

public abstract class ECMessageBody implements Serializable {
}
