/*
 * Serializable desktop menu item with an id, name, icon, desc and a nested ActionEntity. Only
 * setters are declared.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 桌面菜单
 */
public class DeskMenuEntity implements Serializable {
	private String id;
	private String name;
	private String icon;
	private String desc;
	private ActionEntity action;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
