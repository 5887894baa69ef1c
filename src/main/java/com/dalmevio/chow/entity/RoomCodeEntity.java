/*
 * Serializable bean holding a choose flag and a list of RoomCodeSelectEntity items.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 房号选择
 */
public class RoomCodeEntity implements Serializable {
	private boolean choose;
	/**
	 * The list is stored by reference, not copied.
	 */
	private List<RoomCodeSelectEntity> select;

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public List<RoomCodeSelectEntity> getSelect() {
		return select;
	}

	public void setSelect(List<RoomCodeSelectEntity> select) {
		this.select = select;
	}
}
