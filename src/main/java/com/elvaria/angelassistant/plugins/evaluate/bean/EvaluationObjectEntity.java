/*
 * Holds one evaluated object as a serializable value object: its numeric id, name, photo URL and
 * state, plus counters and results (participation, composite score, ranking, marked and mark
 * counts), all stored as Strings. It has only the implicit no-argument constructor, so every field
 * starts null (the id at 0) and is filled one setter at a time.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;

public class EvaluationObjectEntity implements Serializable{
	private long evaObjId;
	
	private String evaObjName,evaObjPhotoUrl,evalutationState,participateNum,CompositeScore,ranking,markedNum,markNum;

	public long getEvaObjId() {
		return evaObjId;
	}

	public void setEvaObjId(long evaObjId) {
		this.evaObjId = evaObjId;
	}

	public String getEvaObjName() {
		return evaObjName;
	}

	public void setEvaObjName(String evaObjName) {
		this.evaObjName = evaObjName;
	}

	public String getEvaObjPhotoUrl() {
		return evaObjPhotoUrl;
	}

	public void setEvaObjPhotoUrl(String evaObjPhotoUrl) {
		this.evaObjPhotoUrl = evaObjPhotoUrl;
	}

	public String getEvalutationState() {
		return evalutationState;
	}

	public void setEvalutationState(String evalutationState) {
		this.evalutationState = evalutationState;
	}

	public String getParticipateNum() {
		return participateNum;
	}

	public void setParticipateNum(String participateNum) {
		this.participateNum = participateNum;
	}

	public String getCompositeScore() {
		return CompositeScore;
	}

	/**
	 * The field is spelled CompositeScore with a capital C, so the assignment needs no this.
	 * qualifier; the lower-case parameter name is a different identifier.
	 */
	public void setCompositeScore(String compositeScore) {
		CompositeScore = compositeScore;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getMarkedNum() {
		return markedNum;
	}

	public void setMarkedNum(String markedNum) {
		this.markedNum = markedNum;
	}

	public String getMarkNum() {
		return markNum;
	}

	public void setMarkNum(String markNum) {
		this.markNum = markNum;
	}
	
	

}
