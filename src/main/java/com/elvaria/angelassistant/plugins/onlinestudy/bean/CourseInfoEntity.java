/*
 * Holds one course notice: title, body and publish time, kept serializable with a fixed version
 * id.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

import java.io.Serializable;

/**
 * 课程公告
 */
public class CourseInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;//公告标题
	/**
	 * The body may be plain text or HTML, so whatever shows it must handle both.
	 */
	private String content;//公告内容(文本或HTML)
	private String createTime;//发布时间(毫秒)

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
