/*
 * A button on the left side of the me screen: a title and the action attached to it, both null
 * until set.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 我的界面左侧按钮
 */
public class LeftTabEntity implements Serializable {
	private String title;
	private ActionEntity action;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
