/*
 * Serializable description of one block cell: text with alignment, font color, weight and size, an
 * optional icon given by a flag, URI and width, a tag flag, a duration and a nested ActionEntity.
 * All members are plain getters and setters.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 详情块单元
 */
public class BlockEntity implements Serializable {
	private String text;
	private String align;
	private String font_color;
	private boolean font_bold;
	/**
	 * Primitive ints such as font_size, icon_width and duration read as 0 until set, so 0 is
	 * indistinguishable from an absent value.
	 */
	private int font_size;
	/**
	 * The icon flag is stored separately from icon_uri, so one can be set without the other.
	 */
	private boolean icon;
	private String icon_uri;
	private int icon_width;
	/**
	 * The accessor pair for is_tag is named isIs_tag and setIs_tag.
	 */
	private boolean is_tag;
	private int duration;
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

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public boolean isFont_bold() {
		return font_bold;
	}

	public void setFont_bold(boolean font_bold) {
		this.font_bold = font_bold;
	}

	public int getFont_size() {
		return font_size;
	}

	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	public boolean isIcon() {
		return icon;
	}

	public void setIcon(boolean icon) {
		this.icon = icon;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
	}

	public int getIcon_width() {
		return icon_width;
	}

	public void setIcon_width(int icon_width) {
		this.icon_width = icon_width;
	}

	public boolean isIs_tag() {
		return is_tag;
	}

	public void setIs_tag(boolean is_tag) {
		this.is_tag = is_tag;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
