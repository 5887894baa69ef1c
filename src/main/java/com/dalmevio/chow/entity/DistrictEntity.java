/*
 * Wraps the AreaEntity list of the district dictionary; the list is null until setData is called.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 区域字典(区-片区-小区)
 */
public class DistrictEntity implements Serializable {
	private List<AreaEntity> data;

	public List<AreaEntity> getData() {
		return data;
	}

	public void setData(List<AreaEntity> data) {
		this.data = data;
	}
}
