/*
 * Describes one row of a score table: the highest, lowest and average score, how many have and
 * have not evaluated, the weight and the row's tab name. All seven values are Strings, so a caller
 * summing weights or comparing scores must parse them first. EvaluationStatistics holds a list of
 * these rows.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;

public class ScoreTableEntity implements Serializable{
	private String maxScore,smallScore,average,evaluationNum,notEvaluationNum,weight,tabName;

	public ScoreTableEntity() {
		super();
	}

	/**
	 * Parameters follow field order: maxScore, smallScore, average, evaluationNum,
	 * notEvaluationNum, weight, tabName. Because all are Strings, swapping two arguments still
	 * compiles.
	 */
	public ScoreTableEntity(String maxScore, String smallScore, String average,
			String evaluationNum, String notEvaluationNum, String weight,
			String tabName) {
		super();
		this.maxScore = maxScore;
		this.smallScore = smallScore;
		this.average = average;
		this.evaluationNum = evaluationNum;
		this.notEvaluationNum = notEvaluationNum;
		this.weight = weight;
		this.tabName = tabName;
	}

	public String getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(String maxScore) {
		this.maxScore = maxScore;
	}

	public String getSmallScore() {
		return smallScore;
	}

	public void setSmallScore(String smallScore) {
		this.smallScore = smallScore;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getEvaluationNum() {
		return evaluationNum;
	}

	public void setEvaluationNum(String evaluationNum) {
		this.evaluationNum = evaluationNum;
	}

	public String getNotEvaluationNum() {
		return notEvaluationNum;
	}

	public void setNotEvaluationNum(String notEvaluationNum) {
		this.notEvaluationNum = notEvaluationNum;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	
}
