package com.dalsaza.minsns.view.scrollview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 顶部大图上方的透明标题栏：内容向上滚动时，标题栏背景由透明渐变为不透明，滚过头图（未设头图时为屏幕宽度的一半）
 * 减去标题栏高度的距离后完全不透明。
 */
public class PullToZoomHelper {

	/** 头图，决定渐变距离 */
	View headerView;
	ListView listView;
	ScrollOffsetListener scrollOffsetListener;
	AbsListView.OnScrollListener scrollListener;
	HeaderTouchCallback touchListener;
	/** 本次手势是否从头图内开始 */
	boolean headerTouched;

	private final Drawable background;
	private Activity activity;
	private View titleBar;
	private boolean scrollEffectEnabled;
	private int titleBarHeight;

	PullToZoomHelper(Drawable background) {
		this.background = background == null ? null : background.mutate();
	}

	public void bindTitleBar(Activity activity, View titleBar) {
		this.activity = activity;
		this.titleBar = titleBar;
		if (background != null) {
			titleBar.setBackgroundDrawable(background);
		}
	}

	public void setScrollEffectEnabled(boolean enabled) {
		this.scrollEffectEnabled = enabled;
		if (background != null) {
			background.setAlpha(enabled ? 0 : 255);
		}
	}

	public void setTitleBarHeight(int height) {
		this.titleBarHeight = height;
	}

	public void attachScrollView(ObservableScrollView scrollView) {
		scrollView.setOffsetListener(new ScrollOffsetListener() {
			@Override
			public void onScrollOffset(int offset, int contentHeight) {
				scrollHeader(offset);
			}
		});
	}

	/**
	 * 按内容滚过的距离设置标题栏背景的透明度。
	 */
	void scrollHeader(int offset) {
		if (!scrollEffectEnabled || background == null) {
			return;
		}
		int headerHeight = headerView != null ? headerView.getHeight()
				: (activity != null ? activity.getResources().getDisplayMetrics().widthPixels / 2 : 0);
		int distance = Math.max(1, headerHeight - titleBarHeight);
		float ratio = Math.max(0f, Math.min(1f, offset / (float) distance));
		background.setAlpha((int) (ratio * 255));
		if (titleBar != null) {
			titleBar.invalidate();
		}
	}

	/**
	 * 从头图开始的触摸过程。
	 */
	public interface HeaderTouchCallback {
		void onTouchDown(MotionEvent event);

		void onTouchMove(MotionEvent event);

		void onTouchUp(MotionEvent event);
	}
}
