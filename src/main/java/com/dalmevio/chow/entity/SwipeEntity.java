/*
 * Serializable bean for a swipe button, holding a title, background and font color strings, and an
 * ActionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 侧滑按钮
 */
public class SwipeEntity implements Serializable {
	private String title;
	/**
	 * Colors are raw strings, and nothing here validates their format.
	 */
	private String background_color;
	private String font_color;
	/**
	 * Null until set, since the class gives no default action.
	 */
	private ActionEntity action;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBackground_color() {
		return background_color;
	}

	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
