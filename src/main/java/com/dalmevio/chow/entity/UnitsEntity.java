/*
 * Bean for one unit within a RowsEntity row, holding text, styling, sizes, icon and image flags
 * and an ActionEntity. It is set only through its constructor and read through getters.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 行单元
 */
public class UnitsEntity implements Serializable {
	private String font_color;
	private String id;
	private String align;
	private String text;
	private ActionEntity action;
	private boolean is_tag;
	/**
	 * enabled is a String, unlike the boolean flags around it, so its meaning depends on the text
	 * stored in it.
	 */
	private String enabled;
	private boolean link;
	private int font_size;
	private boolean full_width;
	private int width;
	private int height;
	private boolean font_bold;
	/**
	 * icon is only a flag. The icon's source and width are held separately in icon_uri and
	 * icon_width.
	 */
	private boolean icon;
	private int icon_width;
	private String icon_uri;
	private boolean img;

	/**
	 * Seventeen positional parameters include runs of one type: font_color, id, align and text;
	 * width and height; and font_bold and icon. A swapped pair within a run compiles without
	 * error, so callers must match this order exactly.
	 */
	public UnitsEntity(String font_color, String id, String align, String text, ActionEntity action, boolean is_tag, String enabled, boolean link, int font_size, boolean full_width, int width, int height, boolean font_bold, boolean icon, int icon_width, String icon_uri, boolean img) {
		this.font_color = font_color;
		this.id = id;
		this.align = align;
		this.text = text;
		this.action = action;
		this.is_tag = is_tag;
		this.enabled = enabled;
		this.link = link;
		this.font_size = font_size;
		this.full_width = full_width;
		this.width = width;
		this.height = height;
		this.font_bold = font_bold;
		this.icon = icon;
		this.icon_width = icon_width;
		this.icon_uri = icon_uri;
		this.img = img;
	}

	public String getFont_color() {
		return font_color;
	}

	public String getId() {
		return id;
	}

	public String getAlign() {
		return align;
	}

	public String getText() {
		return text;
	}

	public ActionEntity getAction() {
		return action;
	}

	public boolean is_tag() {
		return is_tag;
	}

	public String getEnabled() {
		return enabled;
	}

	public boolean isLink() {
		return link;
	}

	public int getFont_size() {
		return font_size;
	}

	public boolean isFull_width() {
		return full_width;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isFont_bold() {
		return font_bold;
	}

	public boolean isIcon() {
		return icon;
	}

	public int getIcon_width() {
		return icon_width;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public boolean isImg() {
		return img;
	}
}
