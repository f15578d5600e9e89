/*
 * Holds one room's id, number and location type, shared by the video monitor and the door-sign
 * screens; only the door-sign screen uses the selection flag.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.bean;

/**
 * 监控房间 (视频监控、电子门牌共用)
 */
public class MonitorEntity {
	/** 房间ID */
	private String id;
	/** 房间号 */
	private String roomNum;
	/** 位置类型: ROOM 房间内, 其他 */
	private String locationType;
	/** 电子门牌: 是否选中下发 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	/**
	 * The location type is plain text; compare it with "ROOM" to find rooms, and any other value,
	 * including null, is treated as elsewhere.
	 */
	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	/**
	 * A primitive flag that starts false, so nothing is selected until it is set.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
