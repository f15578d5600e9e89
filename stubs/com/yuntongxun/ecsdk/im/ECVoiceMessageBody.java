/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECVoiceMessageBody: the body of a voice (AMR) message; a file body with a duration in seconds.
 */
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {

	private int duration;

	/**
	 * 收到的语音：文件名、下载地址、长度
	 */
	public ECVoiceMessageBody(String fileName, String remoteUrl, long length) {
		setFileName(fileName);
		setRemoteUrl(remoteUrl);
		setLength(length);
	}

	/**
	 * 待发送的本地语音文件
	 */
	public ECVoiceMessageBody(File file, int duration) {
		String name = file.getName();
		setFileName(name);
		setFileExt(name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1));
		setLocalUrl(file.getAbsolutePath());
		setLength(file.length());
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
