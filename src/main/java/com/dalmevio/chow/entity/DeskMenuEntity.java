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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
