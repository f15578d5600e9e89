/*
 * Holds a room teacher's sign-in flag as text, readable and settable.
 */
package com.elvaria.angelassistant.plugins.exammonitor.bean;

/**
 * 考场的指导老师
 */
public class TeacherListEntity {

	/** 是否已签到，YES 为已签到 */
	private String isSign;

	public String getIsSign() {
		return isSign;
	}
	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}
}
