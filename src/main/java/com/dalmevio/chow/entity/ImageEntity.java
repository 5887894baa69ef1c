/*
 * An image with a url, a larger-image url, a description, a download url and an action.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 图片
 */
public class ImageEntity implements Serializable {
	private String url;
	private String big_url;
	private String desc;
	private String down_url;
	private ActionEntity action;

	/**
	 * As the only constructor takes four values, Java supplies no no-argument constructor;
	 * down_url is left null here and is filled only later through setDown_url.
	 */
	public ImageEntity(String url, String big_url, String desc, ActionEntity action) {
		this.url = url;
		this.big_url = big_url;
		this.desc = desc;
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public String getBig_url() {
		return big_url;
	}

	public String getDesc() {
		return desc;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public ActionEntity getAction() {
		return action;
	}
}
