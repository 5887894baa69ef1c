/*
 * Serializable bean for one radio choice, holding a checked flag, value text, two image URL
 * strings and a list of RadioUnitsEntity parts.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 详情单选项
 */
public class RadioDataEntity implements Serializable {
	/**
	 * Starts false. Setting it true does not uncheck other choices here, so whoever holds the list
	 * of choices must keep only one checked.
	 */
	private boolean checked;
	private String value;
	private String img_url;
	private String checked_url;
	private List<RadioUnitsEntity> units;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getChecked_url() {
		return checked_url;
	}

	public void setChecked_url(String checked_url) {
		this.checked_url = checked_url;
	}

	public List<RadioUnitsEntity> getUnits() {
		return units;
	}

	public void setUnits(List<RadioUnitsEntity> units) {
		this.units = units;
	}
}
