/*
 * Describes one paper in the paper list: its ids and name, the open window as two millisecond
 * timestamps, and how many attempts are used and allowed.
 */
package com.elvaria.angelassistant.plugins.exam.bean;

import java.io.Serializable;

/**
 * 试卷列表中的一份试卷：名称、开放时间段(毫秒)和考试次数
 */
public class ExamPaperList implements Serializable {

	/**
	 * Kept fixed so that serialized copies still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private Long paperId;
	private Long hospitalId;
	private String paperName;
	/** 开始时间(毫秒) */
	private long paperBegintime;
	/** 结束时间(毫秒) */
	private long paperEndtime;
	/** 已考次数 */
	private int papernum;
	/** 最多可考次数 */
	private int paperMaxnum;

	public Long getPaperId() {
		return paperId;
	}
	public Long getHospitalId() {
		return hospitalId;
	}
	public String getPaperName() {
		return paperName;
	}
	public long getPaperBegintime() {
		return paperBegintime;
	}
	public long getPaperEndtime() {
		return paperEndtime;
	}
	public int getPapernum() {
		return papernum;
	}
	public int getPaperMaxnum() {
		return paperMaxnum;
	}
}
