/*
 * Holds one rotation period: start time, end time, department name and an integer id. The three
 * text fields start with preset values, so an instance returns those until the setters replace
 * them.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

import java.io.Serializable;

public class RotateEntity implements Serializable {
	/**
	 * Fixed serialization version for this Serializable bean.
	 */
	private static final long serialVersionUID = 1L;
	private String startTime = "15年10月9日";
	private String endTime = "15年10月14日";
	private String depName = "脑病科二病区";
	private Integer _id;

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public void setEndTime(String enfTime) {
		this.endTime = enfTime;
	}

	public String getDepName() {
		return this.depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public Integer get_id() {
		return this._id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

}
