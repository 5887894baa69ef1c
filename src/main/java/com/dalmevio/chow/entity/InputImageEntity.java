/*
 * An image for a form upload, stored as an int type and a string value; type is 0 until set, and
 * nothing here limits its range.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 表单上传图片(type区分本地文件/网络地址)
 */
public class InputImageEntity implements Serializable {
	private int type;
	private String value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
