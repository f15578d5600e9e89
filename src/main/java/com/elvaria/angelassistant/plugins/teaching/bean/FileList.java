/*
 * Holds one attachment as two mutable string properties with getters and setters; nothing here
 * checks that the type is one of the listed values.
 */
package com.elvaria.angelassistant.plugins.teaching.bean;

/*
 * 附件文件(教学活动与课程详情共用)
 */
public class FileList {
	private String fileName;	//文件名, 也是下载路径 /upload/files/{fileName}
	private String fileType;	//文件类型: 图片 / 文件 / 视频

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
