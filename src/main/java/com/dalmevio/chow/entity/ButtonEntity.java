/*
 * Serializable image button holding an icon string, a name and a nested ActionEntity, exposed
 * through plain accessors.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 图片按钮
 */
public class ButtonEntity implements Serializable {
	private String icon;
	private String name;
	private ActionEntity action;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
