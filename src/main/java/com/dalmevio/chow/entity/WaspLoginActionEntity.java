/*
 * Serializable bean holding a token, an im_app_key, and im_user, im_username and im_avatar
 * strings.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 短信登录的账号数据
 */
public class WaspLoginActionEntity implements Serializable {
	/**
	 * The token is a bare string, and this class attaches no expiry or format data to it.
	 */
	private String token;
	/**
	 * The im_ fields are stored together but independently, and none is checked against the
	 * others.
	 */
	private String im_app_key;
	private String im_user;
	private String im_username;
	private String im_avatar;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIm_app_key() {
		return im_app_key;
	}

	public void setIm_app_key(String im_app_key) {
		this.im_app_key = im_app_key;
	}

	public String getIm_user() {
		return im_user;
	}

	public void setIm_user(String im_user) {
		this.im_user = im_user;
	}

	public String getIm_username() {
		return im_username;
	}

	public void setIm_username(String im_username) {
		this.im_username = im_username;
	}

	public String getIm_avatar() {
		return im_avatar;
	}

	public void setIm_avatar(String im_avatar) {
		this.im_avatar = im_avatar;
	}
}
