package com.dalsaza.minsns.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手指左右滑动翻页的 ViewPager，禁止后只能用 setCurrentItem 切换页面。
 */
public class BanSlidingViewPager extends ViewPager {

	private boolean slidingEnabled = true;

	public BanSlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlidingEnabled(boolean enabled) {
		this.slidingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When sliding is off, this never intercepts, so child views keep their touches and no
		// drag starts.
		return slidingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When sliding is off, touches are not consumed and pages never turn by finger;
		// setCurrentItem still switches them.
		return slidingEnabled && super.onTouchEvent(ev);
	}
}
