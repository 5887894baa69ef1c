/*
 * Label text with its font size and font color.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 标签文字
 */
public class LabelEntity implements Serializable {
	private String text;
	/**
	 * font_size defaults to 0, and font_color is kept as an unparsed string, so turning it into a
	 * real color is left to the reader.
	 */
	private int font_size;
	private String font_color;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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
}
