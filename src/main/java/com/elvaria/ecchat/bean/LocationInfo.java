/*
 * Plain serializable holder for an address and its coordinates; lat and lon stay 0 until they are
 * set.
 */
package com.elvaria.ecchat.bean;

import java.io.Serializable;

/**
 * 位置信息：地址与经纬度，作为 Intent 参数（"location"、"LocationInfo"）传递
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private double lat;
	private double lon;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
