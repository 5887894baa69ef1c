/*
 * One gallery item: an image url, a description and the ActionEntity attached to it.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 相册项
 */
public class GalleryEntity implements Serializable {
	private String url;
	private String desc;
	/**
	 * action is null unless set, so callers of getAction have to allow for a missing action.
	 */
	private ActionEntity action;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
