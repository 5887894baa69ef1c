/*
 * Serializable bean for one unit, holding its name, id and room code, all as strings.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 单元房号
 */
public class UnitRoomEntity implements Serializable {
	private String unit;
	private String unit_id;
	/**
	 * room_code is one string per unit, and nothing here splits it or validates it.
	 */
	private String room_code;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit_id() {
		return unit_id;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public String getRoom_code() {
		return room_code;
	}

	public void setRoom_code(String room_code) {
		this.room_code = room_code;
	}
}
