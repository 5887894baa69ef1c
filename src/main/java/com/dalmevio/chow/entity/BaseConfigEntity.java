/*
 * Serializable name/value pair for one dictionary entry, exposed through plain accessors with no
 * logic.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 字典表项
 */
public class BaseConfigEntity implements Serializable {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
