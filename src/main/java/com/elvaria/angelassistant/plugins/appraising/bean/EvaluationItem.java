/*
 * Models one evaluation item: its id, name, full marks and awarded score, plus the
 * EvaluationContent entries beneath it. It is the middle level of the tree rooted at
 * AppraisingDetail or ScoreTables. Because EvaluationContent is also Serializable, serializing an
 * item carries its whole content list along.
 */
package com.elvaria.angelassistant.plugins.appraising.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluationItem implements Serializable{
	private long evaluationId;  //评价项目ID，唯一标识不可重复。
	private String evaluationName; //评价项目名称,名称不能重复
	/**
	 * Both scores are Strings, and this class enforces no relation between them or to the scores
	 * of the contents.
	 */
	private String evaluationTotalScore; //评价项目总分
	private String evaluationScore; //得分
	/**
	 * The constructor and setter keep the caller's list object rather than a copy, so the list may
	 * be null or shared with other code.
	 */
	private List<EvaluationContent>evaluationContent;
	
	public EvaluationItem() {
		super();
	}

	public EvaluationItem(long evaluationId, String evaluationName,
			String evaluationTotalScore, String evaluationScore,
			List<EvaluationContent> evaluationContent) {
		super();
		this.evaluationId = evaluationId;
		this.evaluationName = evaluationName;
		this.evaluationTotalScore = evaluationTotalScore;
		this.evaluationScore = evaluationScore;
		this.evaluationContent = evaluationContent;
	}

	public long getEvaluationId() {
		return evaluationId;
	}

	public void setEvaluationId(long evaluationId) {
		this.evaluationId = evaluationId;
	}

	public String getEvaluationName() {
		return evaluationName;
	}

	public void setEvaluationName(String evaluationName) {
		this.evaluationName = evaluationName;
	}

	public String getEvaluationTotalScore() {
		return evaluationTotalScore;
	}

	public void setEvaluationTotalScore(String evaluationTotalScore) {
		this.evaluationTotalScore = evaluationTotalScore;
	}

	public String getEvaluationScore() {
		return evaluationScore;
	}

	public void setEvaluationScore(String evaluationScore) {
		this.evaluationScore = evaluationScore;
	}

	public List<EvaluationContent> getEvaluationContent() {
		return evaluationContent;
	}

	public void setEvaluationContent(List<EvaluationContent> evaluationContent) {
		this.evaluationContent = evaluationContent;
	}
	
}
