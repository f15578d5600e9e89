/*
 * Describes one exam session by id and name, with a status that is the only field code can change.
 */
package com.elvaria.angelassistant.plugins.exammonitor.bean;

/**
 * 考核场次(项目)
 */
public class SceneEntity {

	private Long id;
	private String sceneName;
	/** 场次状态，PUBLISH 为已发布 */
	private String status;

	public Long getId() {
		return id;
	}
	public String getSceneName() {
		return sceneName;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * The only setter, so status is the sole field that can be changed after the object is filled.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
