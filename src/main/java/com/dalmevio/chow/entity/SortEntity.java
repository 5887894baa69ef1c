/*
 * Serializable bean for an indexed list screen, holding a NavigationEntity, an ArrayList of index
 * strings, an ArrayList of SortModel items and a VersionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字母索引列表界面
 */
public class SortEntity implements Serializable {
	private NavigationEntity navigation;
	/**
	 * indexString and each SortModel's sortLetters are held separately. Nothing here derives one
	 * from the other or keeps sourceDataList sorted.
	 */
	private ArrayList<String> indexString;
	private ArrayList<SortModel> sourceDataList;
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

	public ArrayList<SortModel> getSourceDataList() {
		return sourceDataList;
	}

	public void setSourceDataList(ArrayList<SortModel> sourceDataList) {
		this.sourceDataList = sourceDataList;
	}

	public void setVersion(VersionEntity version) {
		this.version = version;
	}
}
