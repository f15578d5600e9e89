/*
 * Describes a scoring form: settings for whether and how marking is done, a remark, whether marks
 * may be given again, and the EvaluationItem list to be scored. Every setting is held as a String,
 * so the marking method and the flags are compared as text.
 */
package com.elvaria.angelassistant.plugins.appraising.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreTables implements Serializable{
	private String totalScore;//  是否打分
    private String marksMethod; //打分方式，枚举。
    private String remarks;   //备注
    private String markType;   //是否可重复打分
	/**
	 * AppraisingDetail uses this same EvaluationItem type, so a form and a user's results share
	 * one item structure; the list is stored by reference.
	 */
	private List<EvaluationItem>evaluationItem;
	
	public ScoreTables() {
		super();
	}
	public ScoreTables(String totalScore, String marksMethod, String remarks,
			String markType, List<EvaluationItem> evaluationItem) {
		super();
		this.totalScore = totalScore;
		this.marksMethod = marksMethod;
		this.remarks = remarks;
		this.markType = markType;
		this.evaluationItem = evaluationItem;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getMarksMethod() {
		return marksMethod;
	}
	public void setMarksMethod(String marksMethod) {
		this.marksMethod = marksMethod;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getMarkType() {
		return markType;
	}
	public void setMarkType(String markType) {
		this.markType = markType;
	}
	public List<EvaluationItem> getEvaluationItem() {
		return evaluationItem;
	}
	public void setEvaluationItem(List<EvaluationItem> evaluationItem) {
		this.evaluationItem = evaluationItem;
	}


}
