/*
 * Serializable bean for one report title cell, holding text, an int width, an int rom_num, and
 * font and background color strings.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 报表标题
 */
public class ReportDataTitleEntity implements Serializable {
	private String text;
	/**
	 * width and rom_num default to 0 when never set, and neither is range-checked.
	 */
	private int width;
	private int rom_num;
	private String font_color;
	/**
	 * Colors are raw strings, stored without any format check.
	 */
	private String back_ground;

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

	public void setRom_num(int rom_num) {
		this.rom_num = rom_num;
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
