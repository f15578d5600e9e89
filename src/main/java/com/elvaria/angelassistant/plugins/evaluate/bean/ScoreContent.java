/*
 * Write-only per-item score with three string setters and no getters, read only when it is
 * serialized inside the submission list.
 */
package com.elvaria.angelassistant.plugins.evaluate.bean;

/**
 * 单个评分项的提交内容：模板项id、得分、备注
 */
public class ScoreContent {

	private String tempId;
	private String score;
	private String remark;

	public void setTempId(String tempId) {
		this.tempId = tempId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
