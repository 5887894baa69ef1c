/*
 * A list row that can be slid sideways, pairing a map of item values with its detail rows and the
 * SlideView drawn for it.
 */
package com.dalmevio.chow.entity;

import com.dalmevio.chow.view.SlideView;
import java.util.List;
import java.util.Map;

/**
 * 可侧滑列表项
 */
public class MessageItem {
	/**
	 * Values are typed Object, so readers must cast each one to the type they expect.
	 */
	private Map<String,Object> itemmap;
	private List<DetailDataEntity> detail;
	/**
	 * Holds a view object next to the data, and the class does not implement Serializable.
	 */
	private SlideView slideView;

	public Map<String,Object> getItemmap() {
		return itemmap;
	}

	public void setItemmap(Map<String,Object> itemmap) {
		this.itemmap = itemmap;
	}

	public List<DetailDataEntity> getDetail() {
		return detail;
	}

	public void setDetail(List<DetailDataEntity> detail) {
		this.detail = detail;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
