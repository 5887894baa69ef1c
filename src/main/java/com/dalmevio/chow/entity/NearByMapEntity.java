/*
 * Serializable bean for one named point, holding latitude and longitude as strings and an
 * ActionEntity, each with a getter and setter.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 附近地图标记
 */
public class NearByMapEntity implements Serializable {
	private String name;
	/**
	 * Coordinates are stored as text exactly as given; nothing here parses them or checks their
	 * range.
	 */
	private String latitude;
	private String longitude;
	private ActionEntity action;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
