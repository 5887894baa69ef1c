/*
 * One option in a cascading selection: a key, a value, a label and its child options.
 */
package com.dalmevio.chow.entity;

import org.json.JSONArray;

/**
 * 级联选择项
 */
public class LinkageEntity {
	/**
	 * Unlike the other entities here, this class does not implement Serializable, so it cannot go
	 * through Java object serialization as they can.
	 */
	private String key;
	private String value;
	private String label;
	/**
	 * children stays an org.json JSONArray rather than a list of LinkageEntity, so deeper levels
	 * are not converted here and must be read from the JSON by the caller.
	 */
	private JSONArray children;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public JSONArray getChildren() {
		return children;
	}

	public void setChildren(JSONArray children) {
		this.children = children;
	}
}
