/*
 * Serializable root of a report's data, holding lists of ReportDataTitleEntity title cells,
 * ReportDataColsEntity columns and ReportRowsEntity rows, plus an ActionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报表数据
 */
public class ReportDataEntity implements Serializable {
	private List<ReportDataTitleEntity> title;
	/**
	 * cols and rows are separate lists, and nothing here checks that each row's users line up with
	 * the columns.
	 */
	private List<ReportDataColsEntity> cols;
	private List<ReportRowsEntity> rows;
	private ActionEntity action;

	public List<ReportDataTitleEntity> getTitle() {
		return title;
	}

	public void setTitle(List<ReportDataTitleEntity> title) {
		this.title = title;
	}

	public List<ReportDataColsEntity> getCols() {
		return cols;
	}

	public void setCols(List<ReportDataColsEntity> cols) {
		this.cols = cols;
	}

	public List<ReportRowsEntity> getRows() {
		return rows;
	}

	public void setRows(List<ReportRowsEntity> rows) {
		this.rows = rows;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
