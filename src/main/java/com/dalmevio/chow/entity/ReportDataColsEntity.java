/*
 * Serializable bean for one report column, holding a title, font and background color strings, and
 * a list of ReportUnitsEntity sub-units.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报表列
 */
public class ReportDataColsEntity implements Serializable {
	private String title;
	private String font_color;
	private String back_ground;
	/**
	 * Each unit carries its own width and colors. Nothing here adds up the unit widths or passes
	 * this column's colors down to its units.
	 */
	private List<ReportUnitsEntity> units;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public String getBack_ground() {
		return back_ground;
	}

	public void setBack_ground(String back_ground) {
		this.back_ground = back_ground;
	}

	public List<ReportUnitsEntity> getUnits() {
		return units;
	}

	public void setUnits(List<ReportUnitsEntity> units) {
		this.units = units;
	}
}
