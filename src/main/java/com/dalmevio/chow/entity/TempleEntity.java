/*
 * Holds one template's display settings as a serializable value: the template type, box size, the
 * list of rows, text styling (count, font size, colour, bold, background, clipping, wrapping),
 * corner rounding, a top offset, the front image's size and the action attached to it. The single
 * constructor sets every field. Each field also has a plain getter and setter that store or return
 * the value unchanged, with no checks. Serializing an instance also writes rows and action, so
 * those element types have to be serializable too.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class TempleEntity implements Serializable, ParserEntity {
	/**
	 * The initializer of 1 only lasts until the constructor runs, because the one constructor
	 * assigns text_num from its argument.
	 */
	private int text_num=1;
	private String type;//模板类型
	private boolean full_width;//原图全屏显示,撑满宽
	/**
	 * rows and action have no access modifier, so classes in this package can read or replace them
	 * without going through the accessors.
	 */
	List<RowsEntity> rows;
	private int width;
	private int height;
	private String id;
	private boolean circular;//圆角显示
	private boolean round_text;//是否裁剪文字
	private String back_ground;//文字背景色
	private int font_size;//文字大小
	private boolean font_blod; //是否粗体
	private int radius; //圆角半径
	private boolean limit_wrap;
	private String font_color; //文字颜色
	ActionEntity action;
	private int  frontImage_height;
	private int  frontImage_width;
	private int v_top;

	/**
	 * Parameter order differs from field order: v_top comes before font_color, and
	 * frontImage_width comes before frontImage_height. Callers passing positional arguments must
	 * follow this signature, not the field list.
	 */
	public TempleEntity(int text_num, String type, boolean full_width, List<RowsEntity> rows, int width, int height, String id, boolean circular, boolean round_text, String back_ground, int font_size, boolean font_blod, int radius, boolean limit_wrap, int v_top, String font_color, ActionEntity action, int frontImage_width, int frontImage_height) {
		this.text_num = text_num;
		this.type = type;
		this.full_width = full_width;
		this.rows = rows;
		this.width = width;
		this.height = height;
		this.id = id;
		this.circular = circular;
		this.round_text = round_text;
		this.back_ground = back_ground;
		this.font_size = font_size;
		this.font_blod = font_blod;
		this.radius = radius;
		this.limit_wrap = limit_wrap;
		this.v_top = v_top;
		this.font_color = font_color;
		this.action = action;
		this.frontImage_height = frontImage_height;
		this.frontImage_width = frontImage_width;
	}

	public int getFrontImage_width() {
		return frontImage_width;
	}

	public void setFrontImage_width(int frontImage_width) {
		this.frontImage_width = frontImage_width;
	}

	public int getFrontImage_height() {
		return frontImage_height;
	}

	public void setFrontImage_height(int frontImage_height) {
		this.frontImage_height = frontImage_height;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public int getV_top() {
		return v_top;
	}

	public void setV_top(int v_top) {
		this.v_top = v_top;
	}

	public boolean isLimit_wrap() {
		return limit_wrap;
	}

	public void setLimit_wrap(boolean limit_wrap) {
		this.limit_wrap = limit_wrap;
	}

	public boolean isRound_text() {
		return round_text;
	}

	public void setRound_text(boolean round_text) {
		this.round_text = round_text;
	}

	public String getBack_ground() {
		return back_ground;
	}

	public void setBack_ground(String back_ground) {
		this.back_ground = back_ground;
	}

	public int getFont_size() {
		return font_size;
	}
	public int getText_num() {
		return text_num;
	}

	public void setText_num(int text_num) {
		this.text_num = text_num;
	}

	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	public boolean isFont_blod() {
		return font_blod;
	}

	public void setFont_blod(boolean font_blod) {
		this.font_blod = font_blod;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public boolean isCircular() {
		return circular;
	}

	public void setCircular(boolean circular) {
		this.circular = circular;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isFull_width() {
		return full_width;
	}

	public void setFull_width(boolean full_width) {
		this.full_width = full_width;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this entity;
	 * setRows likewise keeps the caller's list.
	 */
	public List<RowsEntity> getRows() {
		return rows;
	}

	public void setRows(List<RowsEntity> rows) {
		this.rows = rows;
	}

}
