/*
 * Serializable department record whose three string fields are set only through the constructor.
 * No accessors are declared.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 部门
 */
public class BaseDepartmentEntity implements Serializable {
	private String department;
	private String category;
	private String department_id;

	public BaseDepartmentEntity(String department, String category, String department_id) {
		this.department = department;
		this.category = category;
		this.department_id = department_id;
	}

}
