package com.elvaria.angelassistant.plugins.orderonline.bean;

/**
 * Wraps one device id string, null until setDerviceId runs.
 */
public class SubmitDeviceList {
	private String derviceId;

	public String getDerviceId() {
		return derviceId;
	}

	public void setDerviceId(String derviceId) {
		this.derviceId = derviceId;
	}
}
