/*
 * Serializable bean for one report row, holding a department string, font and background colors,
 * and a list of ReportRowsUserEntity cells.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报表行
 */
public class ReportRowsEntity implements Serializable {
	private String department;
	private String font_color;
	private String back_ground;
	/**
	 * Each cell keeps its own colors. This row's colors are stored separately and are not copied
	 * into its cells here.
	 */
	private List<ReportRowsUserEntity> users;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public String getBack_ground() {
		return back_ground;
	}

	public void setBack_ground(String back_ground) {
		this.back_ground = back_ground;
	}

	public List<ReportRowsUserEntity> getUsers() {
		return users;
	}

	public void setUsers(List<ReportRowsUserEntity> users) {
		this.users = users;
	}
}
