/*
 * Serializable bean for one list item, holding a title, a sortLetters string and an ActionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 字母索引列表项
 */
public class SortModel implements Serializable {
	private String title;
	/**
	 * Stored as given; nothing here computes it from title or checks that it is a single letter.
	 */
	private String sortLetters;
	private ActionEntity actionEntity;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public ActionEntity getActionEntity() {
		return actionEntity;
	}

	public void setActionEntity(ActionEntity actionEntity) {
		this.actionEntity = actionEntity;
	}
}
