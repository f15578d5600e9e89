package com.elvaria.angelassistant.plugins.orderonline.bean;

/**
 * Groups date, timeSetId and reserveSetType as plain strings, all null until set; no format is
 * checked, so date holds whatever text the caller passes.
 */
public class SubmitOpenTime {
	private String date;
	private String timeSetId;
	private String reserveSetType;

	public String getReserveSetType() {
		return reserveSetType;
	}

	public void setReserveSetType(String reserveSetType) {
		this.reserveSetType = reserveSetType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimeSetId() {
		return timeSetId;
	}

	public void setTimeSetId(String timeSetId) {
		this.timeSetId = timeSetId;
	}
}
