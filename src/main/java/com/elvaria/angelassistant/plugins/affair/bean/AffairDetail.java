/*
 * Read-only detail of one affair, covering its name, type code, time span, reception target, head
 * count, room flag, training content, rooms and attached files.
 */
package com.elvaria.angelassistant.plugins.affair.bean;

import java.util.List;

/**
 * 事务详情
 */
public class AffairDetail {
	private String affairName;// 事务名称
	private String affairType;// FOCUS/PERSONAL/EXAM/ORTHER
	private String startTime;// yyyy-MM-dd HH:mm:ss
	private String endTime;// yyyy-MM-dd HH:mm:ss
	private String receptionObject;// 接待对象
	/**
	 * The head count arrives as a string, so arithmetic on it needs parsing first.
	 */
	private String peopleNum;// 人次
	/**
	 * A string flag rather than a boolean, so a check must compare against the exact text.
	 */
	private String isRoom;// YES/NO
	private String trainingContent;// 培训内容
	/**
	 * Reuses RoomList, whose roomId is the field named for entries shown in a detail.
	 */
	private List<RoomList> roomList;// 会议室(roomId, roomNum)
	private List<AffairFileList> fileList;// 附件

	public String getAffairName() {
		return affairName;
	}

	public String getAffairType() {
		return affairType;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getReceptionObject() {
		return receptionObject;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public String getIsRoom() {
		return isRoom;
	}

	public String getTrainingContent() {
		return trainingContent;
	}

	public List<RoomList> getRoomList() {
		return roomList;
	}

	public List<AffairFileList> getFileList() {
		return fileList;
	}
}
