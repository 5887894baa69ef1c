/*
 * Supplies a ViewPager with prebuilt fragments and their titles by index;
 * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state.
 */
package com.dalmevio.chow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 多 tab 详情页的分页适配器，标题供 TabPageIndicator 显示。重新加载时换上的新适配器显示新的 tab 页。
 */
public class TabpagerAdapter extends FragmentStatePagerAdapter {
	private List<? extends Fragment> fragments;
	private List<String> titles;

	public TabpagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as fragments, because getCount is based only on
		// fragments.
		return titles.get(position);
	}
}
