/*
 * A chat user with an IM user id, a name and an avatar; the class defines setters only, so its
 * values are written through it but not read back through it.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 聊天用户
 */
public class IMEntity implements Serializable {
	private String im_user;
	private String username;
	private String avatar;

	public void setIm_user(String im_user) {
		this.im_user = im_user;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
