/*
 * Extra content that comes with list data: a text for the empty case, a list of head texts and a
 * list of DetailDataEntity detail rows.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 列表数据附带的头部/详情
 */
public class ListOtherEntity implements Serializable {
	/**
	 * no_data_desc is null until set; this class supplies no fallback text of its own.
	 */
	private String no_data_desc;
	private List<ListHeadEntity> view;
	private List<DetailDataEntity> detail;

	public String getNo_data_desc() {
		return no_data_desc;
	}

	public void setNo_data_desc(String no_data_desc) {
		this.no_data_desc = no_data_desc;
	}

	public List<ListHeadEntity> getView() {
		// Returns the stored list itself, so changes made to it by a caller also change this
		// object.
		return view;
	}

	public void setView(List<ListHeadEntity> view) {
		this.view = view;
	}

	public List<DetailDataEntity> getDetail() {
		return detail;
	}

	public void setDetail(List<DetailDataEntity> detail) {
		this.detail = detail;
	}
}
