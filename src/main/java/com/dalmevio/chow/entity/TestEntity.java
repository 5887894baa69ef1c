/*
 * Serializable bean for a form screen, holding an int code, a remind flag, a NavigationEntity, a
 * list of TestViewEntity groups and a VersionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 表单界面
 */
public class TestEntity implements Serializable {
	private int code;
	private boolean remind;
	private NavigationEntity navigation;
	/**
	 * Groups stay in the list order given. The setter stores the caller's list, not a copy.
	 */
	private List<TestViewEntity> data;
	private VersionEntity version;

	public void setCode(int code) {
		this.code = code;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public NavigationEntity getNavigation() {
		return navigation;
	}

	public void setNavigation(NavigationEntity navigation) {
		this.navigation = navigation;
	}

	public List<TestViewEntity> getData() {
		return data;
	}

	public void setData(List<TestViewEntity> data) {
		this.data = data;
	}

	public void setVersion(VersionEntity version) {
		this.version = version;
	}
}
