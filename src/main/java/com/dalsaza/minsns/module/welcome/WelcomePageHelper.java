/*
 * Builds a ViewPager from the given pages plus a row of indicator dots, both looked up by id in
 * the Activity passed as context. Each setPages variant stores the page list, binds a
 * WelcomePagerAdapter with an IndicatorPageListener, and then rebuilds the dots. The indicator
 * size set through setIndicatorLayout must therefore be in place before those calls. The listener
 * reads the package-visible dots array and pageListener callback to move the selection and forward
 * events.
 */
package com.dalsaza.minsns.module.welcome;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageHelper {

	private ViewPager viewPager;
	private WelcomePagerAdapter adapter;
	private LinearLayout indicatorLayout;
	private RelativeLayout bgLayout;
	/**
	 * Optional; while it is null, page events only update the dots.
	 */
	PageChangeCallback pageListener;

	/**
	 * One dot per page, rebuilt by buildIndicators and read by IndicatorPageListener.
	 */
	View[] dots;

	public int dotWidth = 20;
	public int dotHeight = 20;
	public int dotMarginLeft = 0;
	public int dotMarginTop = 0;
	public int dotMarginRight = 20;
	public int dotMarginBottom = 0;

	/**
	 * Alternate indicator dimensions, applied by setPagesWithTail.
	 */
	public int selectedWidth = 40;
	public int selectedHeight = 5;
	public int selectedMarginLeft = 0;
	public int selectedMarginTop = 0;
	public int selectedMarginRight = 15;
	public int selectedMarginBottom = 0;

	private Context context;
	private List<View> pages;

	/**
	 * These start from the dot defaults; the constructor and setIndicatorLayout overwrite them.
	 */
	private int indicatorWidth = dotWidth;
	private int indicatorHeight = dotHeight;
	private int indicatorMarginLeft = dotMarginLeft;
	private int indicatorMarginTop = dotMarginTop;
	private int indicatorMarginRight = dotMarginRight;
	private int indicatorMarginBottom = dotMarginBottom;

	/**
	 * Created once with this helper and reused by every bindViewPager call.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new IndicatorPageListener(this);

	public WelcomePageHelper(Context context) {
		this.context = context;

		// Width and height become 20dp converted to pixels, replacing the 20px defaults; the
		// margins keep their defaults.
		indicatorWidth = DensityUtils.dp2px(context, 20.0F);
		indicatorHeight = indicatorWidth;
	}

	/**
	 * Turns each image resource into an ImageView page stretched with FIT_XY and appends tailView
	 * as the final page. It switches the indicator to the selected dimensions first.
	 */
	public void setPagesWithTail(int[] res, View tailView) {

		setIndicatorLayout(
				selectedWidth, selectedHeight,
				selectedMarginLeft, selectedMarginTop,
				selectedMarginRight, selectedMarginBottom);

		pages = new ArrayList<>();

		ImageView imageView;
		for (int i = 0; i < res.length; i++) {
			imageView = new ImageView(context);
			imageView.setImageResource(res[i]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			pages.add(imageView);
		}

		pages.add(tailView);

		bindViewPager();
		buildIndicators(0);
	}

	public void setPages(List<View> pages) {
		this.pages = pages;

		bindViewPager();
		buildIndicators(0);
	}

	public void setPagesAt(List<View> pages, int resId) {
		this.pages = pages;

		bindViewPager();
		buildIndicators(resId);
	}

	public void setPagesAtWithBackground(List<View> pages, int selectedResId, int bgResId) {
		this.pages = pages;

		bindViewPager();
		buildIndicators(selectedResId);

		// context must be an Activity whose layout has viewpager_bg, or the cast or the following
		// call throws.
		bgLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.viewpager_bg);
		bgLayout.setBackgroundResource(bgResId);
	}

	public void setBackgroundRes(int bgResId) {
		bgLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.viewpager_bg);
		bgLayout.setBackgroundResource(bgResId);
	}

	private void buildIndicators(int resId) {

		// 0 means no drawable was given, so the default selector is used.
		if (resId == 0) {
			resId = R.drawable.selecter_welcome_circle;
		}

		indicatorLayout = ((LinearLayout) ((Activity) context).findViewById(R.id.ll_welcome_btnlay));
		dots = new View[pages.size()];

		// Clearing first keeps repeated calls from stacking old dots.
		indicatorLayout.removeAllViews();
		// All dots share one LayoutParams instance, sized from the current indicator fields.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
		layoutParams.setMargins(indicatorMarginLeft, indicatorMarginTop, indicatorMarginRight, indicatorMarginBottom);

		for (int i = 0; i < dots.length; i++) {
			dots[i] = new View(context);
			dots[i].setBackgroundResource(resId);

			// Only the first dot starts selected, matching the pager's first page.
			if (i == 0)
				dots[i].setSelected(true);
			else
				dots[i].setSelected(false);

			dots[i].setLayoutParams(layoutParams);

			indicatorLayout.addView(dots[i]);
		}

	}

	/**
	 * Returns this so a setPages call can be chained.
	 */
	public WelcomePageHelper setIndicatorLayout(int indicatorWidth, int indicatorHeight, int indicatorMarginLeft, int indicatorMarginTop, int indicatorMarginRight, int indicatorMarginBottom) {

		this.indicatorWidth = indicatorWidth;
		this.indicatorHeight = indicatorHeight;
		this.indicatorMarginLeft = indicatorMarginLeft;
		this.indicatorMarginTop = indicatorMarginTop;
		this.indicatorMarginRight = indicatorMarginRight;
		this.indicatorMarginBottom = indicatorMarginBottom;

		return this;
	}

	private void bindViewPager() {
		viewPager = (ViewPager) ((Activity) context).findViewById(R.id.vp_welcome_view);
		adapter = new WelcomePagerAdapter(pages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	public interface PageChangeCallback {
		void onPageSelected(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	}

	public void setPageChangeCallback(PageChangeCallback callback) {
		this.pageListener = callback;
	}
}
