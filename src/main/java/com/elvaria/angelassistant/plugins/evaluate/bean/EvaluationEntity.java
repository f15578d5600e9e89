/*
 * Holds one evaluation activity as a plain serializable value object: a numeric id plus text
 * fields for the activity, its type, its time span, its state, its participant count and a date
 * range. Every value except the id is kept as a String, so any parsing of times or counts is left
 * to the code that reads them. Fields are filled through the six-argument constructor or the
 * setters, and nothing is validated or derived here.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;

public class EvaluationEntity implements Serializable {
	private long evalutationId;
	
	private String evalutationActivities,evalutationType;
	
	private String startTime,endTime;
	
	private String evalutationState,participateNumber;
	
	public EvaluationEntity() {
		super();
	}
	
	/**
	 * Sets only the id, activity, times, state and participant count; evalutationType, dateType,
	 * startDay and endDay stay null until their setters run.
	 */
	public EvaluationEntity(long evalutationId, String evalutationActivities,
			 String startTime,
			 String endTime, String evalutationState,
			String participateNumber) {
		super();
		this.evalutationId = evalutationId;
		this.evalutationActivities = evalutationActivities;
		this.startTime = startTime;
		this.endTime = endTime;
		this.evalutationState = evalutationState;
		this.participateNumber = participateNumber;
	}

	public long getEvalutationId() {
		return evalutationId;
	}

	public void setEvalutationId(long evalutationId) {
		this.evalutationId = evalutationId;
	}

	public String getEvalutationActivities() {
		return evalutationActivities;
	}

	public void setEvalutationActivities(String evalutationActivities) {
		this.evalutationActivities = evalutationActivities;
	}

	public String getEvalutationType() {
		return evalutationType;
	}

	public void setEvalutationType(String evalutationType) {
		this.evalutationType = evalutationType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEvalutationState() {
		return evalutationState;
	}

	public void setEvalutationState(String evalutationState) {
		this.evalutationState = evalutationState;
	}

	public String getParticipateNumber() {
		return participateNumber;
	}

	public void setParticipateNumber(String participateNumber) {
		this.participateNumber = participateNumber;
	}
	/**
	 * These fields are declared after the accessors but belong to the same serialized state, and
	 * no constructor sets them.
	 */
	private String dateType,startDay,endDay;

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getStartDay() {
		return startDay;
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}
	
	
}
