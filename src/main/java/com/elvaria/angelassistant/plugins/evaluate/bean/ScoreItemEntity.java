/*
 * Tree node for evaluation templates. A group lists child items, and a child may list option
 * items, all of this same class. Only score, groupScore, childScore and checked have setters, so
 * input is recorded on the node itself, while the other fields come only through reflection.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评价模板的评分项：分组项下有子项(child)，子项可带选项(templateItemOptionList)
 */
public class ScoreItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tempId;
	private String title;
	/**
	 * maxScore and score are strings. For example, a max of "10" and an input of "8" must both be
	 * parsed before the input can be checked against the maximum.
	 */
	private String maxScore;
	private String score;
	/** 分组合计得分 */
	private String groupScore;
	/** 子项得分 */
	private String childScore;
	/** 评分方式，"INPUT" 为手动输入 */
	private String scoreType;
	private String val;
	private String remark;
	/**
	 * Defaults to false and changes only through setChecked.
	 */
	private boolean checked;
	/**
	 * Both lists hold this same class, so nesting can repeat, and either list stays null when the
	 * data omits it.
	 */
	private List<ScoreItemEntity> child;
	private List<ScoreItemEntity> templateItemOptionList;

	public String getTempId() {
		return tempId;
	}
	public String getTitle() {
		return title;
	}
	public String getMaxScore() {
		return maxScore;
	}
	public String getScore() {
		return score;
	}
	/**
	 * Overwrites the stored value directly, and neither groupScore nor childScore is recalculated
	 * here.
	 */
	public void setScore(String score) {
		this.score = score;
	}
	public String getGroupScore() {
		return groupScore;
	}
	public void setGroupScore(String groupScore) {
		this.groupScore = groupScore;
	}
	public String getChildScore() {
		return childScore;
	}
	public void setChildScore(String childScore) {
		this.childScore = childScore;
	}
	public String getScoreType() {
		return scoreType;
	}
	public String getVal() {
		return val;
	}
	public String getRemark() {
		return remark;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public List<ScoreItemEntity> getChild() {
		return child;
	}
	public List<ScoreItemEntity> getTemplateItemOptionList() {
		return templateItemOptionList;
	}
}
