/*
 * Write-only submission payload: it has setters only and no getters, so its contents leave the
 * object only through serialization.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.util.List;

/**
 * 提交评价：评价记录、被评价人、各评分项得分与总分
 */
public class EvaluationSubmitEntity {

	private String id;
	private String tempId;
	private String activityId;
	private String evaluatedId;
	private String evaluatedName;
	/**
	 * One ScoreContent per score item. Nothing here computes totalScore, so items of 8 and 7 give
	 * "15" only if the caller sums them and sets it.
	 */
	private List<ScoreContent> evaluateResultDtoList;
	private String totalScore;

	public void setId(String id) {
		this.id = id;
	}

	public void setTempId(String tempId) {
		this.tempId = tempId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setEvaluatedId(String evaluatedId) {
		this.evaluatedId = evaluatedId;
	}

	public void setEvaluatedName(String evaluatedName) {
		this.evaluatedName = evaluatedName;
	}

	public void setEvaluateResultDtoList(List<ScoreContent> evaluateResultDtoList) {
		this.evaluateResultDtoList = evaluateResultDtoList;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
}
