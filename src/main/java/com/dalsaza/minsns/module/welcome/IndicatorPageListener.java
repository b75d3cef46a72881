/*
 * Relays ViewPager page events for a WelcomePageHelper. It keeps the helper's indicator dots in
 * step with the selected page, then forwards selection and scroll events to the helper's optional
 * callback.
 */
package com.dalsaza.minsns.module.welcome;

import android.support.v4.view.ViewPager;

import com.dalsaza.minsns.commonutils.Logger;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {

	private final WelcomePageHelper helper;
	
	IndicatorPageListener(WelcomePageHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onPageSelected(int position) {
		// Only the dot at position ends up selected. This relies on the helper's dots already
		// being built with one dot per page.
		for (int i = 0; i < helper.dots.length; i++) {
			if (i == position) {
				helper.dots[i].setSelected(true);
			} else{
				helper.dots[i].setSelected(false);				
			}
		}
		
		if(helper.pageListener != null){
			helper.pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Logger.getLogger().debug("position:" + position + " positionOffset:" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
		if(helper.pageListener != null){
			helper.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}
}
