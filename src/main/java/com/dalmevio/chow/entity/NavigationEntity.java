/*
 * Serializable bean grouping a bar's title, two color strings, a back-limit flag, a back
 * ActionEntity and a right-side RightBtnEntity, each with a plain getter and setter.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 导航栏
 */
public class NavigationEntity implements Serializable {
	private String title;
	/**
	 * Colors are kept as raw strings; nothing here checks or parses their format.
	 */
	private String background_color;
	private String main_color;
	/**
	 * Reads false until set, since boolean fields default to false.
	 */
	private boolean limit_back;
	private ActionEntity back_action;
	/**
	 * Default Java serialization also writes this nested object when it is non-null, which works
	 * because RightBtnEntity is Serializable.
	 */
	private RightBtnEntity rightBtn;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBackground_color() {
		return background_color;
	}

	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}

	public String getMain_color() {
		return main_color;
	}

	public void setMain_color(String main_color) {
		this.main_color = main_color;
	}

	public boolean isLimit_back() {
		return limit_back;
	}

	public void setLimit_back(boolean limit_back) {
		this.limit_back = limit_back;
	}

	public ActionEntity getBack_action() {
		return back_action;
	}

	public void setBack_action(ActionEntity back_action) {
		this.back_action = back_action;
	}

	public RightBtnEntity getRightBtn() {
		return rightBtn;
	}

	public void setRightBtn(RightBtnEntity rightBtn) {
		this.rightBtn = rightBtn;
	}
}
