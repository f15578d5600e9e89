/*
 * Holds a broadcast room number and whether it is selected for sending.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.bean;

/**
 * 广播房间, 是否选中下发
 */
public class BroadcastEntity {
	/** 房间号 */
	private String roomNum;
	/** 是否选中 */
	private boolean checked;

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
