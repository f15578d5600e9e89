/*
 * Holds one model device type, with a check flag that records whether it is selected.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 模型设备(类型), 选中的列表经Bundle("LIST")返回, 故可序列化; toString给出JSON文本, 审核时随设备列表发送
 */
public class ModelEntity implements Serializable {
	private String id;
	private String deviceTypeId;// 设备类型ID
	private String deviceTypeName;// 设备类型名称
	private boolean check;

	public String getId() {
		return id;
	}

	public void setDeviceTypeId(String deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public String toString() {
		// A new Gson serializes every non-transient field, check included, so the JSON text
		// carries the selection state; renaming a field changes its key in the output.
		return new Gson().toJson(this);
	}
}
