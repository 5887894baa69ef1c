/*
 * Serializable description of a bottom button: its text and alignment, background and font colors,
 * font size and weight, a full-width flag, explicit width and height, and a nested ActionEntity.
 * All members are plain accessors.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 底部按钮
 */
public class BottomBarEntity implements Serializable {
	private String text;
	private String align;
	private String background_color;
	/**
	 * font_size, width and height are primitive ints, so each reads as 0 until set.
	 */
	private int font_size;
	private String font_color;
	/**
	 * Primitive boolean that defaults to false. It is held separately from width, and nothing in
	 * this class ties the two together.
	 */
	private boolean full_width;
	private boolean font_bold;
	private int width;
	private int height;
	private ActionEntity action;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getBackground_color() {
		return background_color;
	}

	public void setBackground_color(String background_color) {
		this.background_color = background_color;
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

	public boolean isFull_width() {
		return full_width;
	}

	public void setFull_width(boolean full_width) {
		this.full_width = full_width;
	}

	public boolean isFont_bold() {
		return font_bold;
	}

	public void setFont_bold(boolean font_bold) {
		this.font_bold = font_bold;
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

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
