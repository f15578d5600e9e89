/*
 * Holds one video for both the library list and the detail page. Length and progress are seconds
 * kept as strings, so showing a watched ratio means parsing both; for example, progress "30" of
 * length "120" is a quarter. Name, view count and update time can be rewritten; the other fields
 * are read-only.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 视频(视频库列表项和视频详情)
 */
public class StudioCourseEntity {
	private String id;//视频ID
	private String name;//视频名称
	private String viewNum;//观看次数
	private String updateTime;//更新时间
	private String length;//视频时长(秒)
	private String progress;//已观看时长(秒)
	private String logoPath;//封面图片路径
	private String filePath;//视频文件路径
	private String remark;//视频介绍

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getLength() {
		return length;
	}

	/**
	 * Stays null when unset, so check it before parsing.
	 */
	public String getProgress() {
		return progress;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getRemark() {
		return remark;
	}
}
