/*
 * An image already uploaded for a discovery post, carrying two addresses for it, url and show_url;
 * both are plain strings that stay null until set.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 发现发布的已上传图片
 */
public class FindReleaseEntity implements Serializable {
	private String url;
	private String show_url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShow_url() {
		return show_url;
	}

	public void setShow_url(String show_url) {
		this.show_url = show_url;
	}
}
