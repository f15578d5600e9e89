/*
 * Attachment with an id and a file name, the name being appended to a base address to form its
 * location.
 */
package com.elvaria.angelassistant.plugins.affair.bean;

/**
 * 事务附件, 文件名接在networkHttp地址之后
 */
public class AffairFileList {
	private String id;
	private String fileName;

	public String getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}
}
