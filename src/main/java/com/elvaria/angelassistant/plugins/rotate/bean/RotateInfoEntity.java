/*
 * Holds the user's current rotation: pod id, department id and name, begin and end times. It also
 * carries the training period, whether and when registration happened, counts of departments done
 * and not yet done, and teacher names. Every field is a String, counts included, so callers parse
 * numbers themselves. Null means a field was never set.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

public class RotateInfoEntity {

	private String rotaryIngPodId;
	private String rotaryIngDepId;
	private String rotaryIngDepName;
	private String rotaryIngBeginTime;
	private String rotaryIngEndTime;
	private String ts;
	/**
	 * Same name as the field RotaryDept fills through setIsReport.
	 */
	private String  isRegister;
	private String registerTime;
	/**
	 * Count held as text; adding it to notRotaryDepNum needs parsing first, or the strings are
	 * just joined.
	 */
	private String oldRotaryDepNum;
	private String notRotaryDepNum;
	private String teacherNames;

	public String getRotaryIngPodId() {
		return rotaryIngPodId;
	}

	public void setRotaryIngPodId(String rotaryIngPodId) {
		this.rotaryIngPodId = rotaryIngPodId;
	}

	public String getRotaryIngDepId() {
		return rotaryIngDepId;
	}

	public void setRotaryIngDepId(String rotaryIngDepId) {
		this.rotaryIngDepId = rotaryIngDepId;
	}

	public String getRotaryIngDepName() {
		return rotaryIngDepName;
	}

	public void setRotaryIngDepName(String rotaryIngDepName) {
		this.rotaryIngDepName = rotaryIngDepName;
	}

	public String getRotaryIngBeginTime() {
		return rotaryIngBeginTime;
	}

	public void setRotaryIngBeginTime(String rotaryIngBeginTime) {
		this.rotaryIngBeginTime = rotaryIngBeginTime;
	}

	public String getRotaryIngEndTime() {
		return rotaryIngEndTime;
	}

	public void setRotaryIngEndTime(String rotaryIngEndTime) {
		this.rotaryIngEndTime = rotaryIngEndTime;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getIsRegister() {
		return isRegister;
	}

	public void setIsRegister(String isRegister) {
		this.isRegister = isRegister;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getOldRotaryDepNum() {
		return oldRotaryDepNum;
	}

	public void setOldRotaryDepNum(String oldRotaryDepNum) {
		this.oldRotaryDepNum = oldRotaryDepNum;
	}

	public String getNotRotaryDepNum() {
		return notRotaryDepNum;
	}

	public void setNotRotaryDepNum(String notRotaryDepNum) {
		this.notRotaryDepNum = notRotaryDepNum;
	}

	public String getTeacherNames() {
		return teacherNames;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}

}
