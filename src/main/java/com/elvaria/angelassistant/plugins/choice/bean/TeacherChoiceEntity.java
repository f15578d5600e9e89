/*
 * Student entry in mutual selection. id, name and status are read-only, while checked is local
 * state, false until set.
 */
package com.elvaria.angelassistant.plugins.choice.bean;

/**
 * 互选学生：status 为 INTERVIEW 时可勾选，checked 为本地勾选状态
 */
public class TeacherChoiceEntity {

	private String id;
	private String name;
	private String status;
	private boolean checked;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
