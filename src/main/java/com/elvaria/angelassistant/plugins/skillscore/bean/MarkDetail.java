/*
 * Score for one item inside an assessment record. detailsId, bedsideDeatilId and mark are
 * settable, so a record can be built or edited on the client; classify, content and score are
 * read-only.
 */
package com.elvaria.angelassistant.plugins.skillscore.bean;

/**
 * 考核记录中一个评分项的得分
 */
public class MarkDetail {
	private String detailsId; // 评分项id
	private String bedsideDeatilId; // 得分记录id
	/**
	 * Kept as a string, like score, so parse both before comparing them.
	 */
	private String mark; // 得分
	private String classify; // 分类
	private String content; // 内容
	private String score; // 分值

	public String getDetailsId() {
		return detailsId;
	}

	public void setDetailsId(String detailsId) {
		this.detailsId = detailsId;
	}

	public String getBedsideDeatilId() {
		return bedsideDeatilId;
	}

	public void setBedsideDeatilId(String bedsideDeatilId) {
		this.bedsideDeatilId = bedsideDeatilId;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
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
}
