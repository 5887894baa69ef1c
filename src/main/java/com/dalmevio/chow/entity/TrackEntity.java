/*
 * Serializable bean for one track point, holding an address, a description, a len string, and
 * latitude and longitude as strings.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 轨迹点
 */
public class TrackEntity implements Serializable {
	private String address;
	private String desc;
	private String len;
	/**
	 * Coordinates are strings here, unlike the doubles in SelectHouseEntity. They are stored
	 * without parsing or range checks.
	 */
	private String latitude;
	private String longitude;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLen(String len) {
		this.len = len;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
