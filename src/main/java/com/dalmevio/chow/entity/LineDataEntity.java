/*
 * One line-chart series: a title, a color string and its data points.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 折线图数据
 */
public class LineDataEntity implements Serializable {
	private String title;
	private String color;
	/**
	 * The values are strings, not numbers, so whoever draws the series has to convert each entry;
	 * no conversion happens here.
	 */
	private List<String> values;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
