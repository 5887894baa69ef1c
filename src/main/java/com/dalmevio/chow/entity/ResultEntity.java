/*
 * Serializable bean pairing an int position with a content string and an image path string.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 图片上传结果
 */
public class ResultEntity implements Serializable {
	/**
	 * Defaults to 0, so an unset position reads the same as an explicit 0.
	 */
	private int position;
	private String content;
	private String imagePath;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
