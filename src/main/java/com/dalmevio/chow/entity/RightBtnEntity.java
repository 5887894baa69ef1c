/*
 * Serializable bean for a button, holding a title string, an icon string and an ActionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 导航栏右侧按钮
 */
public class RightBtnEntity implements Serializable {
	private String title;
	/**
	 * icon is stored as a plain string, and nothing here loads it or checks it.
	 */
	private String icon;
	private ActionEntity action;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
