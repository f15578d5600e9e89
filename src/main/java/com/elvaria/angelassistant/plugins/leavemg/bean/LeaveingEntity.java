/*
 * Holds one leave request as the server sends it. The read-only fields give the applicant and
 * department, the reason, the date range and length, the type and status codes, the review history
 * and the attached images. With no setters, each value is filled by reflection and stays null if
 * absent.
 */
package com.elvaria.angelassistant.plugins.leavemg.bean;

import java.util.List;

/**
 * 请假实体(Gson按字段名解析服务器JSON)
 */
public class LeaveingEntity {
	/** 请假Id */
	private String leaveId;
	private String userName;
	/** 身份 SXS/YJS/ZYY/JXS */
	private String userType;
	private String depName;
	/** 请假原因 */
	private String explains;
	/** 开始时间 yyyy-MM-dd */
	private String beginTime;
	private String endTime;
	/** 请假天数 */
	private String timeLength;
	/** 请假类型 SHI/BING/SANG/CHAN/TAN/HUN/OTHER */
	private String leaveType;
	/** 请假状态 WSB/DSH/TG/BTG/BH */
	private String leaveStatus;
	/** 审核流程 */
	private ExamineProcessEntity hisProcess;
	/** 附件图片 */
	private List<FileImageEntity> fileList;

	public String getLeaveId() {
		return leaveId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserType() {
		return userType;
	}

	public String getDepName() {
		return depName;
	}

	public String getExplains() {
		return explains;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * The leave length is text, so it must be parsed before arithmetic.
	 */
	public String getTimeLength() {
		return timeLength;
	}

	/**
	 * The type and status are raw codes kept as text; nothing here checks them against the listed
	 * sets.
	 */
	public String getLeaveType() {
		return leaveType;
	}

	public String getLeaveStatus() {
		return leaveStatus;
	}

	/**
	 * Nested review history entity; null when the request has none.
	 */
	public ExamineProcessEntity getHisProcess() {
		return hisProcess;
	}

	/**
	 * Returns the stored list itself, which may be null when there are no images.
	 */
	public List<FileImageEntity> getFileList() {
		return fileList;
	}
}
