/*
 * Serializable bean pairing a button name with the ActionEntity it carries; both are null until
 * set.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 工具栏按钮
 */
public class ToolBarEntity implements Serializable {
	private String name;
	private ActionEntity action;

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
