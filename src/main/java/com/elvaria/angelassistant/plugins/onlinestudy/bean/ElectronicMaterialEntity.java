/*
 * Holds one electronic material or case list item as read-only strings; there are no setters, so
 * the values are fixed once the object is filled.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 电子资料/病例(列表项)
 */
public class ElectronicMaterialEntity {
	private String id;//资料ID
	private String title;//标题
	private String brief;//简介
	/**
	 * Milliseconds kept as text, so a caller must parse it to a number before formatting a date.
	 */
	private String updateTime;//更新时间(毫秒)
	private String viewNum;//阅读人数
	private String logo;//图片路径

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getViewNum() {
		return viewNum;
	}

	public String getLogo() {
		return logo;
	}
}
