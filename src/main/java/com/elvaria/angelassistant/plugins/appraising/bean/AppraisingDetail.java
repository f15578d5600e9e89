/*
 * Holds one user's evaluation result: the user's identity and photo link, an overall verdict and
 * total score, and the EvaluationItem list that breaks the score down by item, each item in turn
 * listing its EvaluationContent scores. Every value is a plain field behind a getter and setter.
 * Because the nested types are also Serializable, serializing this object carries the whole tree
 * along with it.
 */
package com.elvaria.angelassistant.plugins.appraising.bean;

import java.io.Serializable;
import java.util.List;

public class AppraisingDetail implements Serializable{
	private long userId;  //用户ID，唯一标识不可重复
	private String userName;  //用户姓名
	private String userPhotoUrl;  //用户头像连接地址
    /**
     * This is a String, not a boolean, so callers must compare its text and must handle null,
     * since the no-argument constructor leaves it unset.
     */
    private String totalState;//  true/false
    private String overallEvaluation;  //总体评价
    private String evaluateScore;      //总得分
    /**
     * Unlike the other fields this one is package-private; the constructor and setter store the
     * caller's list object itself, so later changes to that list show through here.
     */
    List<EvaluationItem>evaluationItem;
    
    
	public AppraisingDetail() {
		super();
	}
	
	public AppraisingDetail(long userId, String userName, String userPhotoUrl,
			String totalState, String overallEvaluation,
			String evaluateScore, List<EvaluationItem> evaluationItem) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.userPhotoUrl = userPhotoUrl;
		this.totalState = totalState;
		this.overallEvaluation = overallEvaluation;
		this.evaluateScore = evaluateScore;
		this.evaluationItem = evaluationItem;
	}

	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhotoUrl() {
		return userPhotoUrl;
	}
	public void setUserPhotoUrl(String userPhotoUrl) {
		this.userPhotoUrl = userPhotoUrl;
	}
	public String getTotalState() {
		return totalState;
	}
	public void setTotalState(String totalState) {
		this.totalState = totalState;
	}
	public String getOverallEvaluation() {
		return overallEvaluation;
	}
	public void setOverallEvaluation(String overallEvaluation) {
		this.overallEvaluation = overallEvaluation;
	}
	public String getEvaluateScore() {
		return evaluateScore;
	}
	public void setEvaluateScore(String evaluateScore) {
		this.evaluateScore = evaluateScore;
	}
	public List<EvaluationItem> getEvaluationItem() {
		return evaluationItem;
	}
	public void setEvaluationItem(List<EvaluationItem> evaluationItem) {
		this.evaluationItem = evaluationItem;
	}
	

}
