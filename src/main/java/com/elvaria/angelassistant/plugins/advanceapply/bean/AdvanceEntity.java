/*
 * Plain mutable record of one application, with every field a string exposed through a getter and
 * a setter.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

/**
 * 进修申请列表的一条记录(本地生成, 不经过网络)
 */
public class AdvanceEntity {
	private String applyMan;	//申请人
	private String depName;	//科室
	private String identfy;	//职称
	/**
	 * Times are kept as preformatted text, and nothing here parses them or checks that start
	 * precedes end.
	 */
	private String startTime;	//开始时间
	private String endTime;	//结束时间
	/**
	 * Holds literal text rather than a code, so any comparison has to use exactly the same strings
	 * that are stored.
	 */
	private String status;	//状态: 已审核 / 未审核

	public String getApplyMan() {
		return applyMan;
	}

	public void setApplyMan(String applyMan) {
		this.applyMan = applyMan;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getIdentfy() {
		return identfy;
	}

	public void setIdentfy(String identfy) {
		this.identfy = identfy;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
