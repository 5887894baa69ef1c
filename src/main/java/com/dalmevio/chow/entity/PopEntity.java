/*
 * Serializable bean for a pop-up, holding an int height and three DetailDataEntity lists for the
 * top, middle and bottom sections.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 底部弹出窗
 */
public class PopEntity implements Serializable {
	/**
	 * Defaults to 0 when never set, and no range check is applied. This class does not fix a unit
	 * for it.
	 */
	private int height;
	private List<DetailDataEntity> topDetail;
	private List<DetailDataEntity> data;
	private List<DetailDataEntity> bottomDetail;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public List<DetailDataEntity> getTopDetail() {
		return topDetail;
	}

	public void setTopDetail(List<DetailDataEntity> topDetail) {
		this.topDetail = topDetail;
	}

	public List<DetailDataEntity> getData() {
		return data;
	}

	public void setData(List<DetailDataEntity> data) {
		this.data = data;
	}

	public List<DetailDataEntity> getBottomDetail() {
		return bottomDetail;
	}

	public void setBottomDetail(List<DetailDataEntity> bottomDetail) {
		this.bottomDetail = bottomDetail;
	}
}
