/*
 * Holds one review entry in a leave request's history: comment, time and status code, all
 * read-only text.
 */
package com.elvaria.angelassistant.plugins.leavemg.bean;

import java.io.Serializable;

/**
 * 审核记录(ExamineProcessEntity.listHisTaskLog 的元素)
 */
public class ExamineList implements Serializable {
	/** 审核意见 */
	private String mess;
	/** 审核时间 yyyy-MM-dd... */
	private String createTime;
	/** 审核状态 WSB/DSH/TG/BTG/BH */
	private String status;

	public String getMess() {
		return mess;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * A raw status code; it is kept as text and never checked here.
	 */
	public String getStatus() {
		return status;
	}
}
