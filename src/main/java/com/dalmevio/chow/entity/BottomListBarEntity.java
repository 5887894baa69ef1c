/*
 * Serializable bottom list bar holding templates as a list of lists of TempleEntity, a data string
 * and a click ActionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 底部列表栏
 */
public class BottomListBarEntity implements Serializable {
	/**
	 * Nested list: the outer list holds groups and each inner list holds TempleEntity items.
	 */
	private List<List<TempleEntity>> temples;
	private String data;
	private ActionEntity click;

	public List<List<TempleEntity>> getTemples() {
		return temples;
	}

	public void setTemples(List<List<TempleEntity>> temples) {
		this.temples = temples;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public ActionEntity getClick() {
		return click;
	}

	public void setClick(ActionEntity click) {
		this.click = click;
	}
}
