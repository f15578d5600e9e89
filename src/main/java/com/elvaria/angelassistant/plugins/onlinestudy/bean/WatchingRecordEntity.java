/*
 * Holds one watch-history entry for a video or a course; id can name either kind, and updateTime
 * is the last watch time in milliseconds, kept as a string.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 观看记录(视频或课程)
 */
public class WatchingRecordEntity {
	private String id;//视频ID或课程ID
	private String title;//名称
	private String logo;//图片路径
	private String updateTime;//最后观看时间(毫秒)

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
