/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECFileMessageBody: the body of a file or picture message. localUrl is the file on this device; sending
 * sets remoteUrl (where the receiver downloads it from, see ECChatManager).
 */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECFileMessageBody extends ECMessageBody {

	private String fileName;
	private String fileExt;
	private long length;
	private String remoteUrl;
	private String localUrl;
	private boolean downloaded;

	public ECFileMessageBody() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
