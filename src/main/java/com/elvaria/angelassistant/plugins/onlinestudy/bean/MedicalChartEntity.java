/*
 * Holds one medical chart with a read-only id and title, and an image path that setImg can
 * replace.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 医学图谱(列表项、图谱详情中的一张图)
 */
public class MedicalChartEntity {
	private String id;//图谱ID
	private String title;//名称
	private String img;//图片路径

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
