/*
 * Carries what one evaluation page shows for a target: its id, name and icon URL, its score items
 * and its impression choices. EvaluateDetailFragment reads an instance from its arguments under
 * the key "EvaluationPageEntity" and lists its score items from it.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluationPageEntity implements Serializable{
	private long targetId;
	
	private String targetName,targetIconUrl;
	
	private List<ScoreItemEntity> score;
	
	private List<ImpressEntity> impress;
	
	/**
	 * The given lists are stored by reference, and for the object to serialize, every element of
	 * both lists must itself be serializable.
	 */
	public EvaluationPageEntity(long targetId, String targetName,
			String targetIconUrl, List<ScoreItemEntity> score,
			List<ImpressEntity> impress) {
		super();
		this.targetId = targetId;
		this.targetName = targetName;
		this.targetIconUrl = targetIconUrl;
		this.score = score;
		this.impress = impress;
	}

	public EvaluationPageEntity() {
		super();
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetIconUrl() {
		return targetIconUrl;
	}

	public void setTargetIconUrl(String targetIconUrl) {
		this.targetIconUrl = targetIconUrl;
	}

	public List<ScoreItemEntity> getScore() {
		return score;
	}

	public void setScore(List<ScoreItemEntity> score) {
		this.score = score;
	}

	public List<ImpressEntity> getImpress() {
		return impress;
	}

	public void setImpress(List<ImpressEntity> impress) {
		this.impress = impress;
	}


}
