/*
 * Collects the statistics shown for one evaluated target: name, icon, type, professional, overall
 * impression, self score and ranking as Strings, plus a list of per-item score rows held as
 * ScoreTableEntity objects. It is a serializable value holder with a no-argument constructor and a
 * full constructor that sets all eight fields, and the setters let callers fill or replace any of
 * them afterwards. No totals are computed here, so any averages or rankings arrive already
 * formatted as text.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluationStatistics implements Serializable{
	private String targetName,targetIcon,targetType,professional,overallImpression,selfScore,ranking;
	
	/**
	 * Package-private, unlike the other fields, so classes in the bean package can reach the list
	 * directly as well as through its accessors; it is serialized along with the rest.
	 */
	List<ScoreTableEntity> scoreTable;

	public EvaluationStatistics() {
		super();
	}

	public EvaluationStatistics(String targetName, String targetIcon,
			String targetType, String professional, String overallImpression,
			String selfScore, String ranking,
			List<ScoreTableEntity> scoreTable) {
		super();
		this.targetName = targetName;
		this.targetIcon = targetIcon;
		this.targetType = targetType;
		this.professional = professional;
		this.overallImpression = overallImpression;
		this.selfScore = selfScore;
		this.ranking = ranking;
		this.scoreTable = scoreTable;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetIcon() {
		return targetIcon;
	}

	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getOverallImpression() {
		return overallImpression;
	}

	public void setOverallImpression(String overallImpression) {
		this.overallImpression = overallImpression;
	}

	public String getSelfScore() {
		return selfScore;
	}

	public void setSelfScore(String selfScore) {
		this.selfScore = selfScore;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public List<ScoreTableEntity> getScoreTable() {
		return scoreTable;
	}

	public void setScoreTable(List<ScoreTableEntity> scoreTable) {
		this.scoreTable = scoreTable;
	}
	
	

}
