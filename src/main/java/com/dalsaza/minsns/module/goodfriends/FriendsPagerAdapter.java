/*
 * This adapter serves the fragments of the given list as ViewPager pages in list order, and
 * reports 0 pages for a null list.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 好友页、活跃页的ViewPager适配器，页面即传入的Fragment列表
 */
public class FriendsPagerAdapter extends FragmentPagerAdapter {

	private List<GoodFriendsBaseFragment> fragments;

	public FriendsPagerAdapter(FragmentManager fm, List<GoodFriendsBaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when no fragment for this position is attached
		// yet, so the same list instances are reused.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
