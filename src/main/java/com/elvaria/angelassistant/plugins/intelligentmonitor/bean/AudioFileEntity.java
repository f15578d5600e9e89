/*
 * Holds one audio file's name and path, plus a selection flag the upload list toggles.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.bean;

/**
 * SD卡中的音频文件, 是否选中上传
 */
public class AudioFileEntity {
	/** 文件名 */
	private String fileName;
	/** 文件路径 */
	private String filePath;
	/** 是否选中 */
	private boolean checked;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * A primitive flag, so a new entry starts unselected (false).
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
