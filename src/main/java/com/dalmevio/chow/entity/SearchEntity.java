/*
 * Serializable pair of a name fixed at construction and an int color that setColor can change
 * later.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 下拉选择项(房源类型)
 */
public class SearchEntity implements Serializable {
	private String name;
	private int color;

	public SearchEntity(String name, int color) {
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
