/*
 * A menu item with an id, name, icon, description, checked flag and action; only setters are
 * defined here.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 菜单
 */
public class MenuEntity implements Serializable {
	private String id;
	private String name;
	private String icon;
	private String desc;
	/**
	 * checked is false until setChecked(true) is called.
	 */
	private boolean checked;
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

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
