package com.elvaria.angelassistant.bean;

/**
 * 科室实体
 */
public class DeptEntity {
	/**
	 * A string here, unlike the long depId used in ContactLevelEntity.
	 */
	private String id; // 科室id
	private String name; // 科室名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
