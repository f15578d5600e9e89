/*
 * Holds one node of a resource category tree; children nests more nodes of the same type, and
 * expand is the only field that can change after creation.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * 资源分类树的节点
 */
public class ResourceTypeEntity {
	private String id;//分类ID
	private String name;//分类名称
	private List<ResourceTypeEntity> children;//子分类
	private boolean expand;//分类弹窗中是否选中

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ResourceTypeEntity> getChildren() {
		return children;
	}

	/**
	 * Named getExpand rather than isExpand; the flag starts as false.
	 */
	public boolean getExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
