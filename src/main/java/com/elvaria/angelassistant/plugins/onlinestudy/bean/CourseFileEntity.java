/*
 * Holds one courseware file: resource id and type, title, and a play state that can be changed.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 课件文件
 */
public class CourseFileEntity {
	private String resourceId;//资源ID(视频ID)
	private String resourceType;//资源类型，如VIDEO
	private String title;//文件名称
	private String fileState;//PLAYING正在播放，STOP未播放

	public String getResourceId() {
		return resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getTitle() {
		return title;
	}

	public String getFileState() {
		return fileState;
	}

	/**
	 * The only setter, used to switch a file between PLAYING and STOP while the others stay
	 * read-only.
	 */
	public void setFileState(String fileState) {
		this.fileState = fileState;
	}
}
