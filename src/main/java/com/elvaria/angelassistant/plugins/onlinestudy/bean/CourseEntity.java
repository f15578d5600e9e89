/*
 * Holds one entry of the course list: id, title, speaker, view count, start time and logo, all
 * read-only text.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 在线课程(课程列表的一项)
 */
public class CourseEntity {
	private String id;//课程ID
	private String title;//课程名称
	private String teacher;//主讲人
	/**
	 * The view count is text, so parse it before any numeric use.
	 */
	private String viewNum;//观看人数
	private String start;//开课时间
	private String logo;//课程图片

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getViewNum() {
		return viewNum;
	}

	public String getStart() {
		return start;
	}

	public String getLogo() {
		return logo;
	}
}
