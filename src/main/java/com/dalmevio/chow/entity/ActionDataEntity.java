/*
 * Serializable holder for one sub-item of an action: a title, a name, a post flag and a nested
 * ActionEntity. It has plain getters and setters and no logic.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 动作的子项(如sheet的选项, pageController的页签)
 */
public class ActionDataEntity implements Serializable {
	private String title;
	private String name;
	/**
	 * A primitive boolean, so it reads as false until set.
	 */
	private boolean post;
	private ActionEntity action;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPost() {
		return post;
	}

	public void setPost(boolean post) {
		this.post = post;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
