/*
 * Collects a time slot's start and end, room number and status through setters only; this class
 * offers no getters for them.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

/**
 * 一个时间段及其房间和状态
 */
public class TimeEntity {
	private String startTime;
	private String endTime;
	private String roomNum;
	private String status;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
