/*
 * Pairs a room id with an estimated bearing capacity for a booking submission. Both are mutable
 * strings, and nothing here checks that the capacity is a number.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

/**
 * 提交预约时的房间: 房间ID与预估承载容量
 */
public class SbumitOrderRoom {
	private String roomId;
	private String bearingCapacity;// 预估承载容量

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getBearingCapacity() {
		return bearingCapacity;
	}

	public void setBearingCapacity(String bearingCapacity) {
		this.bearingCapacity = bearingCapacity;
	}
}
