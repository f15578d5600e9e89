/*
 * One scoring item of a score table. eimMark is its only field with a setter, so the score entered
 * on the client is written back into the item itself.
 */
package com.elvaria.angelassistant.plugins.skillscore.bean;

/**
 * 评分表中的一个评分项
 */
public class DetilList {
	private String id; // 评分项id
	private String classify; // 分类
	private String content; // 内容
	/**
	 * A string, so parse it before adding or comparing it with eimMark.
	 */
	private String score; // 分值
	private String eimMark; // 得分

	public String getId() {
		return id;
	}

	public String getClassify() {
		return classify;
	}

	public String getContent() {
		return content;
	}

	public String getScore() {
		return score;
	}

	public String getEimMark() {
		return eimMark;
	}

	public void setEimMark(String eimMark) {
		this.eimMark = eimMark;
	}
}
