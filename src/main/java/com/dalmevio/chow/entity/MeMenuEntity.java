/*
 * One entry of the me screen menu: an icon, the text units shown for it and its action.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的界面菜单
 */
public class MeMenuEntity implements Serializable {
	private String icon;
	private List<UnitsEntity> units;
	private ActionEntity action;

	/**
	 * Values come only through this constructor; the class has no setters and, by Java rules, no
	 * no-argument constructor.
	 */
	public MeMenuEntity(String icon, List<UnitsEntity> units, ActionEntity action) {
		this.icon = icon;
		this.units = units;
		this.action = action;
	}

	public String getIcon() {
		return icon;
	}

	public List<UnitsEntity> getUnits() {
		return units;
	}

	public ActionEntity getAction() {
		return action;
	}
}
