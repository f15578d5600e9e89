/*
 * A submitted room plus its room number; toString serializes the whole object, inherited fields
 * included, to JSON with Gson.
 */
package com.elvaria.angelassistant.plugins.about.bean;

import com.elvaria.angelassistant.plugins.orderonline.bean.SbumitOrderRoom;
import com.google.gson.Gson;

/**
 * 预约的房间: 在提交房间(ID、承载容量)之外还有房间号; toString给出JSON文本, 审核时随请求发送
 */
public class ReservePojectRoom extends SbumitOrderRoom {
	private String roomNum;// 房间号

	public String getRoomNum() {
		return roomNum;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
