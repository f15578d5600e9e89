/*
 * Holds one quality-evaluation item: title, note, the score for each of four grades, and the score
 * given, all readable and settable.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 课程质量评测项，分值都是整数文本
 */
public class CourseQualityEvaluateEntity {
	private String title;//评测项
	private String remark;//说明
	private String great;//优秀分值
	private String good;//良好分值
	private String avg;//一般分值
	private String bad;//差分值
	/**
	 * All scores are text, so parse them before comparing; as strings "10" sorts before "9".
	 */
	private String point;//所得分值

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getGreat() {
		return great;
	}

	/**
	 * The setters let the scoring screen write a chosen grade back into point while the grade
	 * scores stay as loaded.
	 */
	public void setGreat(String great) {
		this.great = great;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getBad() {
		return bad;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
