/*
 * Room entry used in two shapes: selectable entries fill id, detail entries fill roomId, and check
 * holds local selection.
 */
package com.elvaria.angelassistant.plugins.affair.bean;

/**
 * 会议室: 可选列表用id, 事务详情中的会议室用roomId
 */
public class RoomList {
	private String id;
	private String roomId;
	private String roomNum;// 房间号
	/**
	 * Defaults to false and changes only through setCheck.
	 */
	private boolean check;

	public String getId() {
		return id;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
