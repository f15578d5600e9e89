/*
 * Holds one step of an approval flow, all as String fields. listHisTaskLog holds other steps of
 * the same type, so one record can carry a whole history nested inside it.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

import java.util.List;

public class MeetingProcessEntity {
	/**
	 * The image travels inline as Base64 text. Turning it into a picture is up to whoever reads
	 * it.
	 */
	private String base64Img;
	private String createTime;
	private String hasSp;
	/**
	 * The list is of this same class, so each element may carry its own listHisTaskLog. The depth
	 * is set only by the data.
	 */
	private List<MeetingProcessEntity> listHisTaskLog;	//审批流程
	private String mess;	//内容
	private String spUserName;	//审批人
	private String status;	//审核状态
	private String taskId;
	public String getBase64Img() {
		return base64Img;
	}

	public void setBase64Img(String base64Img) {
		this.base64Img = base64Img;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getHasSp() {
		return hasSp;
	}

	public void setHasSp(String hasSp) {
		this.hasSp = hasSp;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this record. It is null
	 * until set.
	 */
	public List<MeetingProcessEntity> getListHisTaskLog() {
		return listHisTaskLog;
	}

	public void setListHisTaskLog(List<MeetingProcessEntity> listHisTaskLog) {
		this.listHisTaskLog = listHisTaskLog;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSpUserName() {
		return spUserName;
	}

	public void setSpUserName(String spUserName) {
		this.spUserName = spUserName;
	}

}
