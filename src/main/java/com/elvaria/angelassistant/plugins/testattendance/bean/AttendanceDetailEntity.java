/*
 * Holds one attendance-detail row, which is either a leave record or a daily clock record, with
 * plain getters and setters and no checks, so any field may be null. AttendanceDetailHolder reads
 * it and treats a row with both timeLength and beginDate set as leave and any other row as a clock
 * record.
 */
package com.elvaria.angelassistant.plugins.testattendance.bean;

public class AttendanceDetailEntity {
	private String id;
	private String month;
	private String depId;
	private String userId;
	/**
	 * The holder compares this with 出勤; a null value makes it show 无打卡记录 and offer the reason
	 * action.
	 */
	private String type;//考勤类型
	private String clockStatus;
	/**
	 * Once set, it is shown after 缺勤说明 and hides the reason action for rows without a type.
	 */
	private String interpret;//异常说明
	/**
	 * Both dates are boxed so that a missing value stays null; a null beginDate sends the row down
	 * the clock-record path, and a null clockDate blanks the shown date.
	 */
	private Long clockDate;
	private Long beginDate;
	/**
	 * A leave code such as SHI or BING, which the holder turns into a label; any other non-null
	 * code is shown as 其他.
	 */
	private String leaveType;
	/**
	 * Day count as text, appended as-is between the leave label and 天.
	 */
	private String timeLength;
	private String explains;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDepId() {
		return depId;
	}
	public void setDepId(String depId) {
		this.depId = depId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getClockStatus() {
		return clockStatus;
	}
	public void setClockStatus(String clockStatus) {
		this.clockStatus = clockStatus;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getInterpret() {
		return interpret;
	}
	public void setInterpret(String interpret) {
		this.interpret = interpret;
	}
	public Long getClockDate() {
		return clockDate;
	}
	public void setClockDate(Long clockDate) {
		this.clockDate = clockDate;
	}
	public Long getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}
	public String getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}
	public String getLeaveType() {
		return leaveType;
	}
	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}
	public String getExplains() {
		return explains;
	}
	public void setExplains(String explains) {
		this.explains = explains;
	}

}
