/*
 * A ViewPager that passes both touch callbacks to the superclass. An IllegalArgumentException from
 * either is treated as an unhandled event, so the method returns false instead of letting the
 * exception propagate.
 */
package com.dalsaza.minsns.view.imageview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 TouchImageView 的 ViewPager：图片放大后先拖动图片（由 TouchImageView.canScrollHorizontally 判断），
 * 拖到边缘才翻页；双指缩放时 ViewPager 触摸处理的指针异常在此吞掉。
 */
public class TouchImageViewPager extends ViewPager {

	public TouchImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 双指缩放时 ViewPager 可能拿到已抬起手指的序号，此时不截获
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false reports this event as not consumed.
			return false;
		}
	}
}
