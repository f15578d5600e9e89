/*
 * Holds one attendance summary as eight String fields, each with a getter and a setter that store
 * and return the value unchanged. No field is checked, converted or defaulted, so values stay
 * exactly as the text they were given.
 */
package com.elvaria.angelassistant.plugins.allowance.bean;

/**
 * No constructor is declared, so Java's default no-argument constructor creates an instance whose
 * fields are all null until set.
 */
public class AttendanceRecordEntity {
	//工作考勤
	private String workAttendance;
	//倒休
	private String workAndRest;
	//事假
	private String compassionateLeave;
	//病假
	private String sickLeave;
	//婚假
	private String marriageLeave;
	//丧假
	private String funeralLeave;
	//其他假
	private String otherLeave;
	//旷工
	private String absenteeism;

	public String getWorkAttendance() {
		return workAttendance;
	}

	public void setWorkAttendance(String workAttendance) {
		this.workAttendance = workAttendance;
	}

	public String getWorkAndRest() {
		return workAndRest;
	}

	public void setWorkAndRest(String workAndRest) {
		this.workAndRest = workAndRest;
	}

	public String getCompassionateLeave() {
		return compassionateLeave;
	}

	public void setCompassionateLeave(String compassionateLeave) {
		this.compassionateLeave = compassionateLeave;
	}

	public String getSickLeave() {
		return sickLeave;
	}

	public void setSickLeave(String sickLeave) {
		this.sickLeave = sickLeave;
	}

	public String getMarriageLeave() {
		return marriageLeave;
	}

	public void setMarriageLeave(String marriageLeave) {
		this.marriageLeave = marriageLeave;
	}

	public String getFuneralLeave() {
		return funeralLeave;
	}

	public void setFuneralLeave(String funeralLeave) {
		this.funeralLeave = funeralLeave;
	}

	public String getOtherLeave() {
		return otherLeave;
	}

	public void setOtherLeave(String otherLeave) {
		this.otherLeave = otherLeave;
	}

	public String getAbsenteeism() {
		return absenteeism;
	}

	public void setAbsenteeism(String absenteeism) {
		this.absenteeism = absenteeism;
	}

}
