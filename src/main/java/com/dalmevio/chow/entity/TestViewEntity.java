/*
 * Bean for one form group, built only by its constructor, holding a title, a gap string and a list
 * of WidgetEntity items, with getters and no setters.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 表单分组
 */
public class TestViewEntity implements Serializable {
	private String title;
	private String gap;
	private List<WidgetEntity> widget;

	public TestViewEntity(String title, String gap, List<WidgetEntity> widget) {
		this.title = title;
		this.gap = gap;
		this.widget = widget;
	}

	public String getTitle() {
		return title;
	}

	public String getGap() {
		return gap;
	}

	public List<WidgetEntity> getWidget() {
		return widget;
	}
}
