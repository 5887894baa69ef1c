/*
 * Bean for one row, built entirely in its constructor. It has no setters, so its fields keep their
 * constructor values, but the units list stays shared with the caller.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 模板行
 */
public class RowsEntity implements Serializable {
	private int font_size;
	private boolean can_wrap;
	private String type;
	private String id;
	private String font_color;
	private boolean is_progress;
	private List<UnitsEntity> units;

	/**
	 * There is no no-arg constructor, so every row needs all seven values up front. The three
	 * adjacent String parameters type, id and font_color can be swapped without a compile error.
	 */
	public RowsEntity(int font_size, boolean can_wrap, String type, String id, String font_color, boolean is_progress, List<UnitsEntity> units) {
		this.font_size = font_size;
		this.can_wrap = can_wrap;
		this.type = type;
		this.id = id;
		this.font_color = font_color;
		this.is_progress = is_progress;
		this.units = units;
	}

	public int getFont_size() {
		return font_size;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getFont_color() {
		return font_color;
	}

	public List<UnitsEntity> getUnits() {
		return units;
	}
}
