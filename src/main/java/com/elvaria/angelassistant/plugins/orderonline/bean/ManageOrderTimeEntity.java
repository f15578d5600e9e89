/*
 * Holds one room in the admin booking view. The id, the name and dataList, with one status string
 * per time slot, can only be read, while timeSetList is attached later through its setter.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

import java.util.List;

/**
 * 管理员预约: 一个房间及其各时间段的状态(dataList), timeSetList由界面填入
 */
public class ManageOrderTimeEntity {
	private String roomId;
	private String roomName;// 房间名称
	private List<String> dataList;// 各时间段的状态
	private List<OrderTimeEntity> timeSetList;

	/**
	 * timeSetList is null until setTimeSetList is called.
	 */
	public String getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public List<String> getDataList() {
		return dataList;
	}

	public List<OrderTimeEntity> getTimeSetList() {
		return timeSetList;
	}

	public void setTimeSetList(List<OrderTimeEntity> timeSetList) {
		this.timeSetList = timeSetList;
	}
}
