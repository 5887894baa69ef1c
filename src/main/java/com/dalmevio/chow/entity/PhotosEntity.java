/*
 * Serializable pair of a large-image URL string and a description string, each returned unchanged
 * by its getter.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 图片浏览项
 */
public class PhotosEntity implements Serializable {
	private String big_url;
	private String desc;

	public String getBig_url() {
		return big_url;
	}

	public void setBig_url(String big_url) {
		this.big_url = big_url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
