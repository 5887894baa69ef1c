/*
 * House markers for a map: an int code and the list of SelectHouseEntity items.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 地图房源标记数据
 */
public class MapHouseEntity implements Serializable {
	/**
	 * code is 0 until set; no value is given any meaning in this class.
	 */
	private int code;
	private List<SelectHouseEntity> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<SelectHouseEntity> getData() {
		return data;
	}

	public void setData(List<SelectHouseEntity> data) {
		this.data = data;
	}
}
