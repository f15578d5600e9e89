/*
 * Read-only repair record. Start and end times are millisecond strings, so display code must parse
 * them to long before formatting.
 */
package com.elvaria.angelassistant.plugins.device.bean;

/**
 * 设备维修记录, 时间为毫秒数
 */
public class RepairRecordEntity {
	private String remark;// 维修说明
	private String cost;// 费用(元)
	private String startTime;
	private String endTime;

	public String getRemark() {
		return remark;
	}

	public String getCost() {
		return cost;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
