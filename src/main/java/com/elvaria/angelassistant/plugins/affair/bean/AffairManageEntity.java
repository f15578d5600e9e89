/*
 * Read-only row for the affair list. Its type codes and time format match AffairDetail's, and its
 * fields are filled only by reflection.
 */
package com.elvaria.angelassistant.plugins.affair.bean;

/**
 * 事务列表的一条
 */
public class AffairManageEntity {
	private String id;
	private String creater;// 创建人
	private String receptionObject;// 接待对象
	private String startTime;// yyyy-MM-dd HH:mm:ss
	private String endTime;// yyyy-MM-dd HH:mm:ss
	private String affairType;// FOCUS/PERSONAL/EXAM/ORTHER

	public String getId() {
		return id;
	}

	public String getCreater() {
		return creater;
	}

	public String getReceptionObject() {
		return receptionObject;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getAffairType() {
		return affairType;
	}
}
