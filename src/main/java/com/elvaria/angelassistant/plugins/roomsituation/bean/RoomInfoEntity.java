/*
 * Number and status of one room, both kept as the strings the server sends.
 */
package com.elvaria.angelassistant.plugins.roomsituation.bean;

/**
 * 楼层中的一个房间: 房间号与状态("0" 练习, "1" 考核, 其他)
 */
public class RoomInfoEntity {
	private String roomNumber;
	private String roomStatus;

	public String getRoomNumber() {
		return roomNumber;
	}

	public String getRoomStatus() {
		return roomStatus;
	}
}
