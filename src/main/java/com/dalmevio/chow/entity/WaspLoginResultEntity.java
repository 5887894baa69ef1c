/*
 * Serializable bean pairing an ActionEntity with a WaspLoginActionEntity; either can be null until
 * set.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 短信登录结果
 */
public class WaspLoginResultEntity implements Serializable {
	private ActionEntity action;
	/**
	 * Default serialization also writes this nested WaspLoginActionEntity, which works because
	 * that class is Serializable.
	 */
	private WaspLoginActionEntity loginAction;

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}

	public WaspLoginActionEntity getLoginAction() {
		return loginAction;
	}

	public void setLoginAction(WaspLoginActionEntity loginAction) {
		this.loginAction = loginAction;
	}
}
