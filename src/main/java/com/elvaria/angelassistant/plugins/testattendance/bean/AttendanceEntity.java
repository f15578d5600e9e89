/*
 * Holds one person's attendance for one month: a summary of day counts kept as numeric strings,
 * plus two lists of detail entries for clock-in and leave records. Only getters exist, so callers
 * convert the counts to numbers themselves when they need arithmetic.
 */
package com.elvaria.angelassistant.plugins.testattendance.bean;

import java.util.List;

/**
 * 一个人一个月的考勤: 列表(api/app/attendance/list)的一项, 也是详情(api/app/attendance/get)的数据。
 * 天数都是数字字符串。
 */
public class AttendanceEntity {
	/**
	 * Nothing in the class assigns any field, so each getter, the two lists included, returns null
	 * until the fields are filled from outside, as reflection-based JSON parsing does.
	 */
	private String id;
	private String userName;
	private String month;
	private String userType;//SXS 实习生, JXS 进修生, ZYY 住院医, YJS 研究生, PTYH
	private String depName;
	private String absenteeismDays;//缺勤天数, "0" 为全勤
	private String noWorkAttendance;//总计缺勤天数
	private String compassionateLeave;//事假
	private String sickLeave;//病假
	private String absenteeism;//旷工
	private String otherLeave;//其它假
	private List<AttendanceDetailEntity> clockList;//打卡记录
	private List<AttendanceDetailEntity> leaveList;//请假记录

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getMonth() {
		return month;
	}

	public String getUserType() {
		return userType;
	}

	public String getDepName() {
		return depName;
	}

	public String getAbsenteeismDays() {
		return absenteeismDays;
	}

	public String getNoWorkAttendance() {
		return noWorkAttendance;
	}

	public String getCompassionateLeave() {
		return compassionateLeave;
	}

	public String getSickLeave() {
		return sickLeave;
	}

	public String getAbsenteeism() {
		return absenteeism;
	}

	public String getOtherLeave() {
		return otherLeave;
	}

	public List<AttendanceDetailEntity> getClockList() {
		return clockList;
	}

	public List<AttendanceDetailEntity> getLeaveList() {
		return leaveList;
	}
}
