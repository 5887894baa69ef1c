/*
 * Serializable bean for one report cell, holding text, a data string, and font and background
 * color strings.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 报表行数据
 */
public class ReportRowsUserEntity implements Serializable {
	private String text;
	/**
	 * data is kept as a string, not a number, so it must be parsed before any arithmetic can use
	 * it.
	 */
	private String data;
	private String font_color;
	private String back_ground;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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
