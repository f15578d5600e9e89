/*
 * Pairs a user's AppraisingDetail with the ScoreTables form in one Serializable value; both parts
 * stay null after the no-argument constructor until their setters run.
 */
package com.elvaria.angelassistant.plugins.appraising.bean;

import java.io.Serializable;

public class ScorePageEntity implements Serializable{
    private AppraisingDetail appraisingDetail;  
    private ScoreTables scoreTables;

    
	/**
	 * Stores both references as given, with no copying and no null checks.
	 */
	public ScorePageEntity(AppraisingDetail appraisingDetail, ScoreTables scoreTables) {
		super();
		this.appraisingDetail = appraisingDetail;
		this.scoreTables = scoreTables;
	}

	public ScorePageEntity() {
		super();
	}

	public AppraisingDetail getAppraisingDetail() {
		return appraisingDetail;
	}

	public void setAppraisingDetail(AppraisingDetail appraisingDetail) {
		this.appraisingDetail = appraisingDetail;
	}

	public ScoreTables getScoreTables() {
		return scoreTables;
	}

	public void setScoreTables(ScoreTables scoreTables) {
		this.scoreTables = scoreTables;
	}
	
}
