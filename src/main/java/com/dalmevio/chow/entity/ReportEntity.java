/*
 * Serializable wrapper holding an int code, a ReportDataEntity and a VersionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 报表界面
 */
public class ReportEntity implements Serializable {
	private int code;
	/**
	 * Null until set, so code reading getData must handle a report that carries no data.
	 */
	private ReportDataEntity data;
	private VersionEntity version;

	public void setCode(int code) {
		this.code = code;
	}

	public ReportDataEntity getData() {
		return data;
	}

	public void setData(ReportDataEntity data) {
		this.data = data;
	}

	public void setVersion(VersionEntity version) {
		this.version = version;
	}
}
