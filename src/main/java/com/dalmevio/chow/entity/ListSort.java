/*
 * One sort option for a list: a title to show and the value it stands for, both strings that stay
 * null until set.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 列表排序项
 */
public class ListSort implements Serializable {
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
