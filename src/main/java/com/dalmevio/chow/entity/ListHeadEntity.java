/*
 * Head text of a list, with its font size and font color.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 列表头部文字
 */
public class ListHeadEntity implements Serializable {
	private String text;
	private int font_size;
	private String font_color;

	/**
	 * All three fields are set only here and the class has no setters, so outside code cannot
	 * change them through this class after construction.
	 */
	public ListHeadEntity(String text, int font_size, String font_color) {
		this.text = text;
		this.font_size = font_size;
		this.font_color = font_color;
	}

	public String getText() {
		return text;
	}

	public int getFont_size() {
		return font_size;
	}

	public String getFont_color() {
		return font_color;
	}
}
