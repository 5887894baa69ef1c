package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字母索引列表界面
 */
public class SortEntity implements Serializable {
	private NavigationEntity navigation;
	private ArrayList<String> indexString;
	private ArrayList<SortModel> sourceDateList;
	private VersionEntity version;

	public NavigationEntity getNavigation() {
		return navigation;
	}

	public void setNavigation(NavigationEntity navigation) {
		this.navigation = navigation;
	}

	public ArrayList<String> getIndexString() {
		return indexString;
	}

	public void setIndexString(ArrayList<String> indexString) {
		this.indexString = indexString;
	}

	public ArrayList<SortModel> getSourceDateList() {
		return sourceDateList;
	}

	public void setSourceDateList(ArrayList<SortModel> sourceDateList) {
		this.sourceDateList = sourceDateList;
	}

	public void setVersion(VersionEntity version) {
		this.version = version;
	}
}
