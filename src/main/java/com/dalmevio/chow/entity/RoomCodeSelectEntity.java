/*
 * Serializable bean for one block, holding its name and id strings and the UnitRoomEntity items
 * beneath it.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 楼栋
 */
public class RoomCodeSelectEntity implements Serializable {
	private String block;
	private String block_id;
	/**
	 * Together with RoomCodeEntity and UnitRoomEntity, this forms a three-level list: the select
	 * list, then each block, then each unit with its room code.
	 */
	private List<UnitRoomEntity> unit;

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}

	public String getBlock_id() {
		return block_id;
	}

	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}

	public List<UnitRoomEntity> getUnit() {
		return unit;
	}

	public void setUnit(List<UnitRoomEntity> unit) {
		this.unit = unit;
	}
}
