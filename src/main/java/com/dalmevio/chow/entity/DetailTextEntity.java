/*
 * One line of text inside an image-text item, made of a font size and the units that form the
 * line.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 图文项中的一行文字
 */
public class DetailTextEntity implements Serializable {
	/**
	 * font_size is a plain int and stays 0 until set.
	 */
	private int font_size;
	private List<UnitsEntity> units;

	public int getFont_size() {
		return font_size;
	}

	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	public List<UnitsEntity> getUnits() {
		return units;
	}

	public void setUnits(List<UnitsEntity> units) {
		this.units = units;
	}
}
