/*
 * Serializable group holding a title and a list of MenuEntity. Only setters are declared, and both
 * fields travel with the object when it is serialized.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 应用分组
 */
public class ApplicationEntity implements Serializable {
	private String title;
	private List<MenuEntity> menu;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMenu(List<MenuEntity> menu) {
		this.menu = menu;
	}
}
