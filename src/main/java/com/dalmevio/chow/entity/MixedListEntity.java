/*
 * The mixed list screen: a code, a navigation block, the search bar widgets, a MixedListDataEntity
 * describing the list and a version. It has the same shape as the map and plain list screens and
 * differs only in its data type.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 混合列表界面
 */
public class MixedListEntity implements Serializable {
	private int code;
	private NavigationEntity navigation;
	private List<WidgetEntity> searchBar;
	private MixedListDataEntity data;
	private VersionEntity version;

	/**
	 * code is 0 until set and, like version, has only a setter here.
	 */
	public void setCode(int code) {
		this.code = code;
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

	public MixedListDataEntity getData() {
		return data;
	}

	public void setData(MixedListDataEntity data) {
		this.data = data;
	}

	public void setVersion(VersionEntity version) {
		this.version = version;
	}
}
