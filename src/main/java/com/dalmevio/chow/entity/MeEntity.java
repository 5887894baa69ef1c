/*
 * Data of the me screen: profile strings (head image, username, phone, department, company and
 * gender), one left tab and a list of menu entries. Every value is stored exactly as given, with
 * nothing checked or formatted here.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的
 */
public class MeEntity implements Serializable {
	private String head_image;
	private String username;
	private String tel;
	private String department;
	private String company;
	/**
	 * gender is free text; this class puts no limit on the values it can hold.
	 */
	private String gender;
	/**
	 * left_tab holds a single LeftTabEntity, whereas menu holds a list of entries.
	 */
	private LeftTabEntity left_tab;
	private List<MeMenuEntity> menu;

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public LeftTabEntity getLeft_tab() {
		return left_tab;
	}

	public void setLeft_tab(LeftTabEntity left_tab) {
		this.left_tab = left_tab;
	}

	public List<MeMenuEntity> getMenu() {
		return menu;
	}

	public void setMenu(List<MeMenuEntity> menu) {
		// Stores the given list itself, so later changes to that list by the caller show through
		// getMenu.
		this.menu = menu;
	}
}
