package com.dalsaza.minsns.view.scrollview;

import android.graphics.drawable.Drawable;

/**
 * 创建 PullToZoomHelper。
 */
public class ScrollHelperBuilder {

	/**
	 * @param titleBarBackground 随滚动渐显的标题栏背景
	 */
	public PullToZoomHelper buildWithBackground(Drawable titleBarBackground) {
		return new PullToZoomHelper(titleBarBackground);
	}
}
