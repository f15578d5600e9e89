/*
 * Holds one leave attachment image: a read-only id and a settable URL.
 */
package com.elvaria.angelassistant.plugins.leavemg.bean;

/**
 * 附件图片: 文件id与地址
 */
public class FileImageEntity {
	private String id;
	private String fileUrl;

	public String getId() {
		return id;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
