/*
 * Serializable bean of three version strings for community, config and department, each written
 * through a setter.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 字典版本号
 */
public class VersionEntity implements Serializable {
	private String community;
	private String config;
	private String department;

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
