/*
 * Defines a mixed list: where its data comes from (uri and uri_param), paging (page and
 * page_size), the frame look (background and line colors, left and top gaps, whether to draw a
 * frame), the swipe options and the click action for rows. All values are stored as given and none
 * are checked here.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 混合列表定义
 */
public class MixedListDataEntity implements Serializable {
	private String uri;
	private String uri_param;
	/**
	 * page and page_size are ints that default to 0; nothing here requires page_size to be
	 * positive.
	 */
	private int page;
	private int page_size;
	/**
	 * Both frame colors are kept as unparsed strings.
	 */
	private String frame_background_color;
	private String frame_line_color;
	private int gap_left;
	private int gap_top;
	/**
	 * is_frame is false until set, so an unset definition draws no frame if readers follow the
	 * flag.
	 */
	private boolean is_frame;
	private List<SwipeEntity> swipe;
	private ActionEntity click;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUri_param() {
		return uri_param;
	}

	public void setUri_param(String uri_param) {
		this.uri_param = uri_param;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public String getFrame_background_color() {
		return frame_background_color;
	}

	public void setFrame_background_color(String frame_background_color) {
		this.frame_background_color = frame_background_color;
	}

	public String getFrame_line_color() {
		return frame_line_color;
	}

	public void setFrame_line_color(String frame_line_color) {
		this.frame_line_color = frame_line_color;
	}

	public int getGap_left() {
		return gap_left;
	}

	public void setGap_left(int gap_left) {
		this.gap_left = gap_left;
	}

	public int getGap_top() {
		return gap_top;
	}

	public void setGap_top(int gap_top) {
		this.gap_top = gap_top;
	}

	/**
	 * The getter is named is_frame(), after the field, rather than using a getIs_frame or
	 * isIs_frame form; callers must use this exact name.
	 */
	public boolean is_frame() {
		return is_frame;
	}

	public void setIs_frame(boolean is_frame) {
		this.is_frame = is_frame;
	}

	public List<SwipeEntity> getSwipe() {
		return swipe;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setSwipe(List<SwipeEntity> swipe) {
		this.swipe = swipe;
	}

	public ActionEntity getClick() {
		return click;
	}

	public void setClick(ActionEntity click) {
		this.click = click;
	}
}
