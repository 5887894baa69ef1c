/*
 * Defines a plain list: its source uri and parameter, item templates, swipe options and click
 * action.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 列表定义
 */
public class MyListDataEntity implements Serializable {
	private String uri;
	private String uri_param;
	/**
	 * An outer list of inner TempleEntity lists; for example, [[a, b], [c]] holds three templates
	 * in two groups.
	 */
	private List<List<TempleEntity>> temples;
	/**
	 * swipe and click are null until set.
	 */
	private List<SwipeEntity> swipe;
	private ActionEntity click;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUri_param() {
		return uri_param;
	}

	public void setUri_param(String uri_param) {
		this.uri_param = uri_param;
	}

	public List<List<TempleEntity>> getTemples() {
		return temples;
	}

	public void setTemples(List<List<TempleEntity>> temples) {
		this.temples = temples;
	}

	public List<SwipeEntity> getSwipe() {
		return swipe;
	}

	public void setSwipe(List<SwipeEntity> swipe) {
		this.swipe = swipe;
	}

	public ActionEntity getClick() {
		return click;
	}

	public void setClick(ActionEntity click) {
		this.click = click;
	}
}
