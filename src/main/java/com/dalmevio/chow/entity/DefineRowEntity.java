/*
 * Serializable description of one custom row. It holds a type, id, text and value, styling and
 * size fields, input-related strings such as placeHold and rule, and a nested WidgetEntity and
 * ActionEntity. Most fields have a getter and a setter. background_url, background_height,
 * post_url and verify_url have setters only.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 自定义行
 */
public class DefineRowEntity implements Serializable {
	private String type;
	private String id;
	private String text;
	private String value;
	private String url;
	private String align;
	/**
	 * font_size, background_height, duration, width and height are primitive ints that read as 0
	 * until set.
	 */
	private int font_size;
	private String font_color;
	private boolean font_bold;
	private String background_color;
	private String background_url;
	private int background_height;
	/**
	 * Primitive boolean that defaults to false.
	 */
	private boolean delete_line;
	private int duration;
	private int width;
	private int height;
	/**
	 * The field and its accessors use the spelling placeHold, and that spelling must be kept
	 * wherever it is referenced.
	 */
	private String placeHold;
	private String rule;
	private String post_url;
	private String verify_url;
	/**
	 * A nested widget description carried along with the row's own fields.
	 */
	private WidgetEntity widget;
	private ActionEntity action;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public int getFont_size() {
		return font_size;
	}

	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public boolean isFont_bold() {
		return font_bold;
	}

	public void setFont_bold(boolean font_bold) {
		this.font_bold = font_bold;
	}

	public String getBackground_color() {
		return background_color;
	}

	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}

	public void setBackground_url(String background_url) {
		this.background_url = background_url;
	}

	public void setBackground_height(int background_height) {
		this.background_height = background_height;
	}

	public boolean isDelete_line() {
		return delete_line;
	}

	public void setDelete_line(boolean delete_line) {
		this.delete_line = delete_line;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getPlaceHold() {
		return placeHold;
	}

	public void setPlaceHold(String placeHold) {
		this.placeHold = placeHold;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setPost_url(String post_url) {
		this.post_url = post_url;
	}

	public void setVerify_url(String verify_url) {
		this.verify_url = verify_url;
	}

	public WidgetEntity getWidget() {
		return widget;
	}

	public void setWidget(WidgetEntity widget) {
		this.widget = widget;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
