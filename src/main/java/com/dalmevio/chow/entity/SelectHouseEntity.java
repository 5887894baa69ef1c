/*
 * Serializable bean for a map marker, holding an id, a name, a count string, latitude, longitude
 * and zoom as doubles, and an ActionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 地图房源标记
 */
public class SelectHouseEntity implements Serializable {
	private String id;
	private String name;
	/**
	 * count is a string, so no numeric check applies to it here.
	 */
	private String count;
	/**
	 * Unlike the string coordinates in NearByMapEntity, these are doubles. Unset values read 0.0,
	 * which is also a valid coordinate, so an unset marker cannot be told apart by its value.
	 */
	private double latitude;
	private double longitude;
	private double zoom;
	private ActionEntity action;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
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

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
