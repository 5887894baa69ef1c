/*
 * Serializable bean for a region, holding its own id, a district id, a name string and a list of
 * related CommunityEntity items.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 片区
 */
public class RegionEntity implements Serializable {
	private String id;
	/**
	 * Ids are kept as strings, and nothing here links district_id to any other object or checks
	 * it.
	 */
	private String district_id;
	private String region;
	private List<CommunityEntity> relevance_community;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public List<CommunityEntity> getRelevance_community() {
		return relevance_community;
	}

	/**
	 * Stores the given list reference directly, so the caller and this bean share one list.
	 */
	public void setRelevance_community(List<CommunityEntity> relevance_community) {
		this.relevance_community = relevance_community;
	}
}
