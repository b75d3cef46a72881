/*
 * Keeps the detail activity's current page index in step with the pager and sets the title to the
 * one-based page over the total. A null imageUrls counts as zero, so the second page of five reads
 * "2/5" and with no URLs it reads "2/0".
 */
package com.dalsaza.minsns.view;

import android.support.v4.view.ViewPager;

/**
 * 翻页时记录当前页，并把标题更新为“当前页/总页数”。
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final OptimizationPostImageDetailActivity activity;

	PageChangeListener(OptimizationPostImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.position = position;
		activity.showTitleText((position + 1) + "/" + (activity.imageUrls == null ? 0 : activity.imageUrls.length));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
