/*
 * One score table in a selectable list. check starts false and changes only through setCheck.
 */
package com.elvaria.angelassistant.plugins.skillscore.bean;

/**
 * 评分表
 */
public class SkillScoreTableEntity {
	private String id; // 评分表id
	private String scoreTableName; // 评分表名称
	/**
	 * Set only through setCheck.
	 */
	private boolean check; // 是否选中（仅客户端使用）

	public String getId() {
		return id;
	}

	public String getScoreTableName() {
		return scoreTableName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
