/*
 * Serializable selection result that holds a district, a region and a community, each as a name
 * plus an id. The six fields are exposed through plain accessors.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 小区选择结果
 */
public class CommunityPostEntity implements Serializable {
	/**
	 * Each name field is paired with an id field, and nothing here keeps a name and its id
	 * consistent with each other.
	 */
	private String district;
	private String district_id;
	private String region;
	private String region_id;
	private String community;
	private String community_id;

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
}
