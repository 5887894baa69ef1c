/*
 * Serializable department node with an id, a pid string and a department name, exposed through
 * plain accessors.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 部门
 */
public class DepartmentEntity implements Serializable {
	private String id;
	/**
	 * pid is stored as a String, like id, so matching the two is a string comparison.
	 */
	private String pid;
	private String department;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
