/*
 * Describes one scored entry inside an EvaluationItem: its id and name, the most it can score, and
 * the score actually given. Both scores are Strings, so any arithmetic needs parsing first, and
 * the caller must handle blank or non-numeric values.
 */
package com.elvaria.angelassistant.plugins.appraising.bean;

import java.io.Serializable;

public class EvaluationContent implements Serializable{
	private long evaluationContentId;  //评价内容ID，唯一标识不可重复。
    private String evaluationContentName; //评价内容名称，名称不能重复。
    /**
     * This is paired with contentScore below: for example, a total of "10" with a score of "8"
     * compares as eight of ten only after both Strings are parsed.
     */
    private String evaluationContentScore;// 评价内容总分
    private String contentScore;           // 得分
    
	public EvaluationContent() {
		super();
	}

	public EvaluationContent(long evaluationContentId,
			String evaluationContentName, String evaluationContentScore,
			String contentScore) {
		super();
		this.evaluationContentId = evaluationContentId;
		this.evaluationContentName = evaluationContentName;
		this.evaluationContentScore = evaluationContentScore;
		this.contentScore = contentScore;
	}

	public long getEvaluationContentId() {
		return evaluationContentId;
	}

	public void setEvaluationContentId(long evaluationContentId) {
		this.evaluationContentId = evaluationContentId;
	}

	public String getEvaluationContentName() {
		return evaluationContentName;
	}

	public void setEvaluationContentName(String evaluationContentName) {
		this.evaluationContentName = evaluationContentName;
	}

	public String getEvaluationContentScore() {
		return evaluationContentScore;
	}

	public void setEvaluationContentScore(String evaluationContentScore) {
		this.evaluationContentScore = evaluationContentScore;
	}

	public String getContentScore() {
		return contentScore;
	}

	public void setContentScore(String contentScore) {
		this.contentScore = contentScore;
	}
    
}
