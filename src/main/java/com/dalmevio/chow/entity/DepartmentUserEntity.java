/*
 * Serializable bundle of a department_start string, a list of DepartmentEntity and a list of
 * UserEntity, exposed through plain accessors.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 部门与人员
 */
public class DepartmentUserEntity implements Serializable {
	private String department_start;
	/**
	 * The department and user lists are held side by side, and this class does not link users to
	 * departments.
	 */
	private List<DepartmentEntity> department;
	private List<UserEntity> user;

	public String getDepartment_start() {
		return department_start;
	}

	public void setDepartment_start(String department_start) {
		this.department_start = department_start;
	}

	public List<DepartmentEntity> getDepartment() {
		return department;
	}

	public void setDepartment(List<DepartmentEntity> department) {
		this.department = department;
	}

	public List<UserEntity> getUser() {
		return user;
	}

	public void setUser(List<UserEntity> user) {
		this.user = user;
	}
}
