/*
 * Serves as both a time slot and a room. A slot uses courseTime, timeSetId, status and check; a
 * room uses roomId, roomNum and dataList; roomList lets one entry carry nested rooms of the same
 * type. Fields of the unused role stay null unless set.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

import java.util.List;

/**
 * 预约时间段, 也用作房间: 时间段有courseTime/timeSetId/status, 房间有roomId/roomNum及各时间段的状态dataList
 */
public class OrderTimeEntity {
	private String courseTime;// 上课时间, 如 08:00-10:00
	private String timeSetId;// 时间设置ID
	private String status;// optional 可约, tenancyEnds 已约满, NO 不开放, ordered 已预约
	/**
	 * Starts false, so a slot begins unselected until setCheck is called.
	 */
	private boolean check;
	private List<OrderTimeEntity> roomList;
	private String roomId;
	private String roomNum;// 房间号
	private List<String> dataList;// 房间在各时间段的状态

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getTimeSetId() {
		return timeSetId;
	}

	public void setTimeSetId(String timeSetId) {
		this.timeSetId = timeSetId;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Status is a code such as optional or ordered, not display text, so it can be compared with
	 * equals.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public List<OrderTimeEntity> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<OrderTimeEntity> roomList) {
		this.roomList = roomList;
	}

	/**
	 * roomId and dataList have no setters here, unlike the other room fields.
	 */
	public String getRoomId() {
		return roomId;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public List<String> getDataList() {
		return dataList;
	}
}
