/*
 * Read-only: every field has a getter and none a setter, so both the statistics group and the
 * evaluation-page group are filled only by reflection. Fields missing from a response keep their
 * default of null. Scores and counts are strings that need parsing before any comparison.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

/**
 * 评价详情：评价统计报表(被评价人信息与最高/最低/平均分、已评/未评人数)
 * 与评价页(评价记录、被评价人与评价模板 templateDto)共用
 */
public class EvaluationDetailEntity {

	// 评价统计
	private String name;
	private String depName;
	private String specialty;
	private String depBeginTime;
	private String ts;
	private String maxScore;
	private String minScore;
	/**
	 * Max, min and average arrive already computed, so nothing here derives one from another.
	 */
	private String averageScore;
	private String haveScore;
	private String notScore;
	private String activityName;
	private String identity;

	// 评价页
	private String id;
	/**
	 * tempId, activityId, evaluatedId and evaluatedName match setters on EvaluationSubmitEntity,
	 * so the page can copy them across one to one.
	 */
	private String tempId;
	private String activityId;
	private String evaluatedId;
	private String evaluatedName;
	private TempPlateEntity templateDto;

	public String getName() {
		return name;
	}

	public String getDepName() {
		return depName;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getDepBeginTime() {
		return depBeginTime;
	}

	public String getTs() {
		return ts;
	}

	public String getMaxScore() {
		return maxScore;
	}

	public String getMinScore() {
		return minScore;
	}

	public String getAverageScore() {
		return averageScore;
	}

	public String getHaveScore() {
		return haveScore;
	}

	public String getNotScore() {
		return notScore;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getIdentity() {
		return identity;
	}

	public String getId() {
		return id;
	}

	public String getTempId() {
		return tempId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getEvaluatedId() {
		return evaluatedId;
	}

	public String getEvaluatedName() {
		return evaluatedName;
	}

	public TempPlateEntity getTemplateDto() {
		return templateDto;
	}
}
