/*
 * Serializable bean holding two ArrayList fields of URL strings and a type string.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片浏览数据
 */
public class PhotoNewEntity implements Serializable {
	/**
	 * photo_url and down_url are independent lists, and nothing here ties their lengths together.
	 * Both are declared as ArrayList, so their setters accept only that class.
	 */
	private ArrayList<String> photo_url;
	private ArrayList<String> down_url;
	private String type;

	public ArrayList<String> getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(ArrayList<String> photo_url) {
		this.photo_url = photo_url;
	}

	public ArrayList<String> getDown_url() {
		return down_url;
	}

	public void setDown_url(ArrayList<String> down_url) {
		this.down_url = down_url;
	}

	public void setType(String type) {
		this.type = type;
	}
}
