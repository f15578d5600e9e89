/*
 * One to-do item with id, title, content, time and type, all kept as strings and read only through
 * getters.
 */
package com.elvaria.angelassistant.bean;

/**
 * 待办事项
 */
public class TodoEntity {
	private String id; // 待办id
	private String title; // 标题
	private String content; // 内容
	private String times; // 时间
	private String types; // 待办类型

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTimes() {
		return times;
	}

	public String getTypes() {
		return types;
	}
}
