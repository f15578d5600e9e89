/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECLocationMessageBody: the body of a location message (coordinates and the address as title).
 */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECLocationMessageBody extends ECMessageBody {

	private double latitude;
	private double longitude;
	private String title;

	public ECLocationMessageBody(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
