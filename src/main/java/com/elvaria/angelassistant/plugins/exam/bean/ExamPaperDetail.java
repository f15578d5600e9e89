/*
 * Holds the paper returned when an exam starts: question lists grouped by type name, the time
 * limit in minutes, and the values needed to hand the paper in; there are no setters, so fields
 * are filled only by reflection.
 */
package com.elvaria.angelassistant.plugins.exam.bean;

import java.util.List;
import java.util.Map;

/**
 * 开始考试时服务器返回的试卷：题型到题目的映射、考试时长和交卷所需的参数
 */
public class ExamPaperDetail {

	private String paperName;
	/** 题型名称 -> 该题型的题目 */
	private Map<String, List<ExamQuestion>> tmMap;
	/** 考试时长(分钟) */
	private Integer paperTime;
	private Long markId;
	private Integer paperRegular;
	private Integer paperIsrerow;

	public String getPaperName() {
		return paperName;
	}
	/**
	 * Returns the stored map itself, so a caller that edits it or its lists changes this paper.
	 */
	public Map<String, List<ExamQuestion>> getTmMap() {
		return tmMap;
	}
	public Integer getPaperTime() {
		return paperTime;
	}
	public Long getMarkId() {
		return markId;
	}
	public Integer getPaperRegular() {
		return paperRegular;
	}
	public Integer getPaperIsrerow() {
		return paperIsrerow;
	}
}
