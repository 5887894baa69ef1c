/*
 * Data for the map house-search screen: a uri string plus a MapDataMapEntity holding the map's
 * starting zoom and position.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 地图找房数据
 */
public class MapConDataEntity implements Serializable {
	private String uri;
	private MapDataMapEntity map;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public MapDataMapEntity getMap() {
		return map;
	}

	public void setMap(MapDataMapEntity map) {
		this.map = map;
	}
}
