/*
 * Holds one academic meeting, both as read and as edited before saving. Editable fields have
 * setters. Applicant name, applicant time and the approval process have getters only, so nothing
 * here can change them before a save. id and hosdeptId have setters but no getters, so inside this
 * class they matter only when the object is serialized.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

import java.util.List;

/**
 * 学术会议详情; 也是保存会议时以 Gson 转成 "json" 参数提交的实体
 */
public class MeetingDetailEntity {
	private String id;	//会议id, 新建时为空
	private String name;	//会议名称
	/**
	 * Date and time share one string, and code needing either part must split it itself.
	 */
	private String startTime;	//开始时间 "日期 时间"
	private String endTime;	//结束时间 "日期 时间"
	private String address;	//会议地点
	private String content;	//会议内容
	private String remark;	//备注
	private String status;	//NOT_SUBMIT / NOT_AUDIT / AUDIT_FAILURE / AUDIT_SUCCESS
	private String sponsor;	//主办单位(字典编码)
	private String conferenceType;	//会议类型(字典编码)
	private String hosdeptId;	//主办科室id
	private String hosdeptName;	//主办科室
	/**
	 * The getter returns the stored list itself, so changes made through it alter what gets
	 * serialized.
	 */
	private List<ConMemberEntity> conferenceUserList;	//参会人员
	private String applicantName;	//申请人
	private String applicantTime;	//申请时间
	/**
	 * No setter exists, so an entity built locally for saving keeps this null unless reflection
	 * fills it.
	 */
	private MeetingProcessEntity hisProcess;	//审批流程

	/**
	 * The only way to give a locally built entity an id. Leaving it unset keeps it null.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getConferenceType() {
		return conferenceType;
	}

	public void setConferenceType(String conferenceType) {
		this.conferenceType = conferenceType;
	}

	/**
	 * Write-only here. hosdeptName is kept separately, so setting one does not update the other.
	 */
	public void setHosdeptId(String hosdeptId) {
		this.hosdeptId = hosdeptId;
	}

	public String getHosdeptName() {
		return hosdeptName;
	}

	public void setHosdeptName(String hosdeptName) {
		this.hosdeptName = hosdeptName;
	}

	public List<ConMemberEntity> getConferenceUserList() {
		return conferenceUserList;
	}

	public void setConferenceUserList(List<ConMemberEntity> conferenceUserList) {
		this.conferenceUserList = conferenceUserList;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public String getApplicantTime() {
		return applicantTime;
	}

	public MeetingProcessEntity getHisProcess() {
		return hisProcess;
	}
}
