/*
 * Serializable desktop description made of menu, search and im lists plus two separate
 * ActionEntity fields, ad_action and sign_action. Only setters are declared.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 桌面
 */
public class DeskTopEntity implements Serializable {
	private List<DeskMenuEntity> menu;
	private List<DeskSearchEntity> search;
	private List<IMEntity> im;
	private ActionEntity ad_action;
	private ActionEntity sign_action;

	public void setMenu(List<DeskMenuEntity> menu) {
		this.menu = menu;
	}

	public void setSearch(List<DeskSearchEntity> search) {
		this.search = search;
	}

	public void setIm(List<IMEntity> im) {
		this.im = im;
	}

	public void setAd_action(ActionEntity ad_action) {
		this.ad_action = ad_action;
	}

	public void setSign_action(ActionEntity sign_action) {
		this.sign_action = sign_action;
	}
}
