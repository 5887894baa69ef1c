/*
 * Holds the parts of a detail screen: a navigation block, three lists of DetailDataEntity rows
 * (data, topDetailbar and topBar), bottom and tool bar lists, a bottom list bar and a version.
 * Each field is only stored and handed back; no method checks, fills or combines them.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 详情界面
 */
public class DetailEntity implements Serializable {
	private NavigationEntity navigation;
	/**
	 * data, topDetailbar and topBar share the DetailDataEntity type, so the same row handling can
	 * read any of the three lists.
	 */
	private List<DetailDataEntity> data;
	private List<DetailDataEntity> topDetailbar;
	private List<DetailDataEntity> topBar;
	private List<BottomBarEntity> bottomBar;
	private List<ToolBarEntity> toolBar;
	private BottomListBarEntity bottomListBar;
	private VersionEntity version;

	public NavigationEntity getNavigation() {
		return navigation;
	}

	public void setNavigation(NavigationEntity navigation) {
		this.navigation = navigation;
	}

	public List<DetailDataEntity> getData() {
		return data;
	}

	public void setData(List<DetailDataEntity> data) {
		// Keeps the list reference it is given rather than a copy, so later changes the caller
		// makes to that list show up here too.
		this.data = data;
	}

	public List<DetailDataEntity> getTopDetailbar() {
		return topDetailbar;
	}

	public void setTopDetailbar(List<DetailDataEntity> topDetailbar) {
		this.topDetailbar = topDetailbar;
	}

	public List<DetailDataEntity> getTopBar() {
		return topBar;
	}

	public void setTopBar(List<DetailDataEntity> topBar) {
		this.topBar = topBar;
	}

	public List<BottomBarEntity> getBottomBar() {
		return bottomBar;
	}

	public void setBottomBar(List<BottomBarEntity> bottomBar) {
		this.bottomBar = bottomBar;
	}

	public List<ToolBarEntity> getToolBar() {
		return toolBar;
	}

	public void setToolBar(List<ToolBarEntity> toolBar) {
		this.toolBar = toolBar;
	}

	public BottomListBarEntity getBottomListBar() {
		return bottomListBar;
	}

	public void setBottomListBar(BottomListBarEntity bottomListBar) {
		this.bottomListBar = bottomListBar;
	}

	/**
	 * Unlike the other fields, version has only a setter in this class.
	 */
	public void setVersion(VersionEntity version) {
		this.version = version;
	}
}
