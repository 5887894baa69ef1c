/*
 * One exam question, held as six strings: id, title, type, rule, unit and select. Every value,
 * type included, is kept as raw text with no parsing or checks, so any meaning in their contents
 * is left to the code that reads them.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 考试题目
 */
public class ExamDataEntity implements Serializable {
	private String id;
	private String title;
	private String type;
	private String rule;
	private String unit;
	private String select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}
}
