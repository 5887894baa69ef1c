/*
 * Result of a login: status, token, IM app key and IM user, each kept as a string.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginResultEntity implements Serializable {
	/**
	 * status is a string, not a number or enum, so checks against it are text comparisons.
	 */
	private String status;
	private String token;
	private String im_app_key;
	private String im_user;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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
}
