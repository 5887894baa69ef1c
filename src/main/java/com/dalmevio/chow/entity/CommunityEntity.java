/*
 * Serializable community record with an id, a name, a region_id, an if_start string and a spell
 * string, exposed through plain accessors.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * 小区
 */
public class CommunityEntity implements Serializable {
	private String id;
	private String community;
	private String region_id;
	/**
	 * Stored as a String, not a boolean, so comparisons against it must be string comparisons.
	 */
	private String if_start;
	private String spell;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getIf_start() {
		return if_start;
	}

	public void setIf_start(String if_start) {
		this.if_start = if_start;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}
}
