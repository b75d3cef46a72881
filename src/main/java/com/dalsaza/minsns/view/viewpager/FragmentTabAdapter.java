package com.dalsaza.minsns.view.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 每页一个 Fragment，页标题与 Fragment 按下标一一对应（供 PagerSlidingTabStrip 显示）。
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// position must be below getCount().
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles may be absent or shorter than the fragment list; a missing title comes back null,
		// which the tab strip shows as empty text.
		return titles == null || position >= titles.size() ? null : titles.get(position);
	}
}
