/*
 * Reuses ProjectRoomAdapter unchanged for the room list in the choose-room dialog; only the
 * constructor is passed through.
 */
package com.elvaria.angelassistant.plugins.about.adapter;

import android.content.Context;

import com.elvaria.angelassistant.plugins.orderonline.adapter.ProjectRoomAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;

import java.util.List;

/**
 * 选择房间对话框的列表, 即在线预约的房间号列表
 */
public class RoomAdapter extends ProjectRoomAdapter {

	public RoomAdapter(Context context, List<OrderTimeEntity> roomList) {
		super(context, roomList);
	}
}
