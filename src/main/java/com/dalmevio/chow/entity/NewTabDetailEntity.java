/*
 * Serializable bean for a tabbed screen holding a NavigationEntity, tab titles, one
 * DetailDataEntity list per tab, bottom bar and toolbar lists, a BottomListBarEntity and a
 * VersionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 标签页详情界面
 */
public class NewTabDetailEntity implements Serializable {
	private NavigationEntity navigation;
	/**
	 * tabTitle and tablist are separate lists, and nothing here keeps their sizes equal. Index i
	 * of one matches index i of the other only if the data supplies them that way.
	 */
	private List<String> tabTitle;
	private List<List<DetailDataEntity>> tablist;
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

	public List<String> getTabTitle() {
		return tabTitle;
	}

	public void setTabTitle(List<String> tabTitle) {
		this.tabTitle = tabTitle;
	}

	public List<List<DetailDataEntity>> getTablist() {
		return tablist;
	}

	public void setTablist(List<List<DetailDataEntity>> tablist) {
		// Keeps the caller's list itself, not a copy, so later changes made through either
		// reference are shared.
		this.tablist = tablist;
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

	public void setVersion(VersionEntity version) {
		this.version = version;
	}
}
