/*
 * Serializable wrapper holding a list of BaseConfigEntity entries. The getter returns the stored
 * list itself.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 字典表
 */
public class BaseConfigListEntity implements Serializable {
	private List<BaseConfigEntity> data;

	public List<BaseConfigEntity> getData() {
		return data;
	}

	public void setData(List<BaseConfigEntity> data) {
		this.data = data;
	}
}
