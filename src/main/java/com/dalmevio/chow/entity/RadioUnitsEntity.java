/*
 * Serializable bean for one display unit of a radio choice, holding a type string, text, a URL, a
 * font size and color, and a width and height.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 详情单选项的单元
 */
public class RadioUnitsEntity implements Serializable {
	/**
	 * type is free text, and nothing here limits it to particular values.
	 */
	private String type;
	private String text;
	private String url;
	/**
	 * font_size, width and height all default to 0 when unset. This class does not fix their
	 * units.
	 */
	private int font_size;
	private String font_color;
	private int width;
	private int height;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getFont_size() {
		return font_size;
	}

	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
