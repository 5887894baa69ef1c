/*
 * Serializable desktop search entry with a type, a param_name, a select string and a nested
 * ActionEntity. Only setters are declared.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 桌面搜索
 */
public class DeskSearchEntity implements Serializable {
	private String type;
	private String param_name;
	private String select;
	private ActionEntity action;

	public void setType(String type) {
		this.type = type;
	}

	public void setParam_name(String param_name) {
		this.param_name = param_name;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
