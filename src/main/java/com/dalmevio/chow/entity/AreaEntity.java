/*
 * Serializable district record with an id, a district name and a nested list of RegionEntity,
 * exposed through plain accessors.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 区域(区/县), 含片区
 */
public class AreaEntity implements Serializable {
	private String id;
	private String district;
	/**
	 * Stays null until set. The getter hands back the stored list reference itself.
	 */
	private List<RegionEntity> relevance_region;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public List<RegionEntity> getRelevance_region() {
		return relevance_region;
	}

	public void setRelevance_region(List<RegionEntity> relevance_region) {
		this.relevance_region = relevance_region;
	}
}
