/*
 * Lists the time slots a trainee can book, one OrderTimeEntity per row, with each row built by
 * TimeRoomHolder. The project id and name, the date and the room id and number must be set through
 * the setters before rows are created, because each holder receives these values once, in its
 * constructor.
 */
package com.elvaria.angelassistant.plugins.orderonline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.angelassistant.plugins.orderonline.holder.TimeRoomHolder;

/**
 * 学员预约的时间列表, 每行由TimeRoomHolder显示, 预约时带上当前项目、日期和房间
 */
public class TimeRoomAdapter extends BaseHolderAdapter<OrderTimeEntity> {

	/**
	 * Each of these five fields is null until its setter is called, and is read only in
	 * getViewHolder.
	 */
	private String projectId;
	private String projectName;
	private String reserveDate;
	private String roomId;
	private String roomNum;

	public TimeRoomAdapter(Context context) {
		super(context);
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	/**
	 * 不复用旧行: holder在创建时记下项目、日期和房间, 新建的行才带上当前的值
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, null, parent);
	}

	@Override
	protected ViewReusability<OrderTimeEntity> getViewHolder() {
		// The argument order is project id, project name, room id, room number, then date, which
		// differs from the order of the setters; each value is whatever was last set.
		return new TimeRoomHolder(context, projectId, projectName, roomId, roomNum, reserveDate);
	}
}
