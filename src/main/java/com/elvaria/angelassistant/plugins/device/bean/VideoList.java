/*
 * Holds one video path, a relative part joined to a server base address.
 */
package com.elvaria.angelassistant.plugins.device.bean;

/**
 * 设备的视频, path接在视频服务器地址之后
 */
public class VideoList {
	private String path;

	public String getPath() {
		return path;
	}
}
