/*
 * Trainee on rotation, with both string and numeric time and state fields. startTime and endTime
 * are millisecond longs, while rotaryBeginTime and rotaryEndTime stay as strings. Only getters are
 * defined, so other classes read the values and pass the object on whole.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 轮转学员: 轮转查询人员列表与带教老师轮转动态共用
 */
public class TeacherRotateEntity implements Serializable {

	/**
	 * Fixed, so an instance put into an Intent reads back as the same class.
	 */
	private static final long serialVersionUID = 1L;

	/** 学员ID */
	private long userId;
	/** 学员姓名 */
	private String userName;
	/** 学员类型: SXS / JXS / ZYY / YJS */
	private String userType;
	/** 当前轮转开始时间 */
	private String rotaryBeginTime;
	/** 当前轮转结束时间 */
	private String rotaryEndTime;
	/** 轮转状态: -1 暂停, 0 未开始, 99 轮转中, 999 已轮转, 9999 已结束 */
	private String rotaryPodState;
	/** 培训方向 */
	private String target;
	/** 毕业年份 */
	private String years;
	/** 培训开始时间(毫秒) */
	private long startTime;
	/** 培训结束时间(毫秒) */
	private long endTime;
	/** 轮转状态 */
	private int status;
	/** 轮转科室 */
	private List<RotaryDept> list;

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserType() {
		return userType;
	}

	public String getRotaryBeginTime() {
		return rotaryBeginTime;
	}

	public String getRotaryEndTime() {
		return rotaryEndTime;
	}

	public String getRotaryPodState() {
		return rotaryPodState;
	}

	public String getTarget() {
		return target;
	}

	public String getYears() {
		return years;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<RotaryDept> getList() {
		return list;
	}
}
