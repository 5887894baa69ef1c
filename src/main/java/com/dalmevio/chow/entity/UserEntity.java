/*
 * Serializable bean for a person, holding an id, a department id, a user name, a phone, an avatar
 * and an im_user value, all as plain strings.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 人员
 */
public class UserEntity implements Serializable {
	private String id;
	/**
	 * department_id is a plain string, with no link to a department object here.
	 */
	private String department_id;
	private String username;
	private String tel;
	/**
	 * avatar is stored as a string, and nothing here loads it or checks it.
	 */
	private String avatar;
	private String im_user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIm_user() {
		return im_user;
	}

	public void setIm_user(String im_user) {
		this.im_user = im_user;
	}
}
