/*
 * Serializable bean for one image, holding an image path, a type string, a list of type choices
 * with the chosen one, an int state and an ifDelate flag.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 待上传图片
 */
public class UploadImageEntity implements Serializable {
	private String imagepath;
	private String type;
	private List<String> imagetype;
	/**
	 * Nothing here checks that selectedType is one of the entries in imagetype.
	 */
	private String selectedType;
	/**
	 * Defaults to 0 when never set.
	 */
	private int state; // 1 已上传
	/**
	 * Starts false until set.
	 */
	private boolean ifDelate;

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getImagetype() {
		return imagetype;
	}

	public void setImagetype(List<String> imagetype) {
		this.imagetype = imagetype;
	}

	public String getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(String selectedType) {
		this.selectedType = selectedType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isIfDelate() {
		return ifDelate;
	}

	public void setIfDelate(boolean ifDelate) {
		this.ifDelate = ifDelate;
	}
}
