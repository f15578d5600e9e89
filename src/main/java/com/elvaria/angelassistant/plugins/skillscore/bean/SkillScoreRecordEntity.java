/*
 * Read-only list row for a skills assessment. It carries the podId and bedsideId that also name
 * fields of SubmitSkillScoreEntity.
 */
package com.elvaria.angelassistant.plugins.skillscore.bean;

/**
 * 技能考核记录列表项
 */
public class SkillScoreRecordEntity {
	private String podId; // 轮转记录id
	private String bedsideId; // 考核记录id
	private String examName; // 考核名称
	private String examTime; // 考核时间
	private String mark; // 总分
	/**
	 * A "YES"/"NO" string; test it with equals().
	 */
	private String isGraduateMark; // 是否出科成绩 YES/NO

	public String getPodId() {
		return podId;
	}

	public String getBedsideId() {
		return bedsideId;
	}

	public String getExamName() {
		return examName;
	}

	public String getExamTime() {
		return examTime;
	}

	public String getMark() {
		return mark;
	}

	public String getIsGraduateMark() {
		return isGraduateMark;
	}
}
