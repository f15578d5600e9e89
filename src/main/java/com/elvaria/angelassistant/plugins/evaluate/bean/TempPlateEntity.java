/*
 * Describes a scoring template: its name, a score, a set of option flags, the score type and
 * level, and the list of items the template contains. Unlike the other beans here it does not
 * implement Serializable, so it cannot be passed to Bundle.putSerializable as it stands. The flags
 * are Strings rather than booleans, so readers compare text, and any flag is null until its setter
 * is called.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.util.List;

public class TempPlateEntity {
	private String name;
	
	private String score;
	
	/**
	 * 是否存在多级，如果存在则为true,否则为false
	 */
	private String hasGroup;
	
	/**
	 * 如果存在多级，是否允许给上级评分，如果允许评分则为true，否则为false
	 */
	private String hasGroupScore;
	
	/**
	 * 是否允许备注，如果有则为true,否则为false
	 */
	private String hasRemark;
	
	/**
	 * 1、系统内置评分
	 * 2、老版本自定义评分
	 * 3、新版本打分等级
	 */
	private String scoreType;
	
	/**
	 * 是否允许等级评分制(打分等级)，如果允许则为true,否则为false
	 */
	private String hasScoreLevel;
	
	/**
	 * 当hasScoreLevel为true时有值；类型为：
		太好了 
		很好
		还行
		需改善
		不好
	 */
	private String scoreLevel;
	
	/**
	 * Uses the same ScoreItemEntity type that EvaluationPageEntity uses for its score list.
	 */
	private List<ScoreItemEntity> templateItemList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getHasGroup() {
		return hasGroup;
	}

	public void setHasGroup(String hasGroup) {
		this.hasGroup = hasGroup;
	}

	public String getHasGroupScore() {
		return hasGroupScore;
	}

	public void setHasGroupScore(String hasGroupScore) {
		this.hasGroupScore = hasGroupScore;
	}

	public String getHasRemark() {
		return hasRemark;
	}

	public void setHasRemark(String hasRemark) {
		this.hasRemark = hasRemark;
	}

	public List<ScoreItemEntity> getTemplateItemList() {
		return templateItemList;
	}

	public void setTemplateItemList(List<ScoreItemEntity> templateItemList) {
		this.templateItemList = templateItemList;
	}

	public String getScoreType() {
		return scoreType;
	}

	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}

	public String getHasScoreLevel() {
		return hasScoreLevel;
	}

	public void setHasScoreLevel(String hasScoreLevel) {
		this.hasScoreLevel = hasScoreLevel;
	}

	public String getScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(String scoreLevel) {
		this.scoreLevel = scoreLevel;
	}
	
	

}
