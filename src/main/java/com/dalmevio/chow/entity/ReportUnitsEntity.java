/*
 * Serializable bean for one column sub-unit, holding an id, text, an int width, and font and
 * background color strings.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 报表列单元
 */
public class ReportUnitsEntity implements Serializable {
	/**
	 * The id is a plain string, and nothing here checks that it is unique.
	 */
	private String id;
	private String text;
	/**
	 * Defaults to 0 if never set, and no minimum or maximum is enforced.
	 */
	private int width;
	private String font_color;
	private String back_ground;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public String getBack_ground() {
		return back_ground;
	}

	public void setBack_ground(String back_ground) {
		this.back_ground = back_ground;
	}
}
