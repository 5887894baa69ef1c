/*
 * The plain list screen: a code, a remind flag, a navigation block, the search bar widgets, a
 * MyListDataEntity describing the list and a version.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 列表界面
 */
public class MyListEntity implements Serializable {
	private int code;
	/**
	 * remind is false until set and, like code and version, has only a setter in this class.
	 */
	private boolean remind;
	private NavigationEntity navigation;
	private List<WidgetEntity> searchBar;
	private MyListDataEntity data;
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

	public List<WidgetEntity> getSearchBar() {
		return searchBar;
	}

	public void setSearchBar(List<WidgetEntity> searchBar) {
		this.searchBar = searchBar;
	}

	public MyListDataEntity getData() {
		return data;
	}

	public void setData(MyListDataEntity data) {
		this.data = data;
	}

	public void setVersion(VersionEntity version) {
		this.version = version;
	}
}
