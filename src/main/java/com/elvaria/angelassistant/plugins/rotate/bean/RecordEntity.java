/*
 * Single record type that covers all three kinds of clinical record. Only getters are defined, so
 * screens read a record and pass the whole object on through an Intent rather than editing it.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 临床记录(管床记录 / 抢救记录 / 临床操作记录), 列表与详情共用, 修改时放入Intent
 */
public class RecordEntity implements Serializable {

	/**
	 * Fixed, so a record written into an Intent reads back with the same class ID.
	 */
	private static final long serialVersionUID = 1L;

	/** 记录ID */
	private String id;
	/** 状态: NO_SUBMIT 未上报, SUBMIT 未审核, REJECT 已驳回, PASS 已通过 */
	private String state;
	/** 科室名称 */
	private String depName;
	/** 带教老师 */
	private String teacherName;
	/** 备注 */
	private String note;
	/** 创建人 */
	private String createUserName;
	/** 病名 */
	private String diseaseName;
	/** 病历号 */
	private String caseNumber;
	/** 管床时间 */
	private String tubeTime;
	/** 临床操作名称 */
	private String clinicalName;
	/** 操作时间 */
	private String clinicalTime;
	/** 操作方式: MAIN_COMPLETED / ASSISTANT / WATCH */
	private String clinicalType;
	/** 审核意见 */
	private List<SuggestionEntity> reviewMess;

	public String getId() {
		return id;
	}

	public String getState() {
		return state;
	}

	public String getDepName() {
		return depName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getNote() {
		return note;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public String getCaseNumber() {
		return caseNumber;
	}

	public String getTubeTime() {
		return tubeTime;
	}

	public String getClinicalName() {
		return clinicalName;
	}

	public String getClinicalTime() {
		return clinicalTime;
	}

	public String getClinicalType() {
		return clinicalType;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this record;
	 * it is null if no review list was set.
	 */
	public List<SuggestionEntity> getReviewMess() {
		return reviewMess;
	}
}
