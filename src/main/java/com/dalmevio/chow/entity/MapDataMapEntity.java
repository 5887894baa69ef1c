/*
 * Starting view of a map, as zoom, latitude and longitude doubles.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 地图初始位置
 */
public class MapDataMapEntity implements Serializable {
	/**
	 * All three default to 0.0, so an unset instance gives zoom 0 at latitude 0, longitude 0;
	 * nothing here checks ranges.
	 */
	private double zoom;
	private double latitude;
	private double longitude;

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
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
}
