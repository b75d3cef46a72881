/*
 * Shows a one-time guide pager on the first launch, then enters the main screen. readIntentExtras
 * picks the path: on later launches it hands off to SplashRedirectTask. On the first launch it
 * marks the first open, builds one page per guide image through WelcomePageHelper and registers
 * itself as the page callback. The app is entered either by the button on the last page or by
 * scrolling on past the last page, and both routes end in enterApp.
 */
package com.dalsaza.minsns.module.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.SplashRedirectTask;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.module.firstpage.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener, WelcomePageHelper.PageChangeCallback {

	private WelcomePageHelper pagerHelper;

	private List<View> pageViews;
	private int[] guideImages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };

	/**
	 * Counts consecutive settled scroll callbacks on the last page; any other callback resets it
	 * to 0.
	 */
	private int endScrollCount = 0;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void setListeners() {
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void readIntentExtras() {
		// 非首次打开时不显示引导页，直接进入主界面
		if (!UserInfoManager.isFirstOpenApp(this)) {
			new SplashRedirectTask(this).run();
			return;
		}
		setupPager();
	}

	private void setupPager() {

		UserInfoManager.markFirstOpenApp(this);

		pagerHelper = new WelcomePageHelper(this);
		addGuidePages(guideImages);

		// Dots are 10dp square with a 10dp right margin. setIndicatorLayout must run before
		// setPagesAt, because buildIndicators reads these sizes when it creates the dots.
		pagerHelper.setIndicatorLayout(
				DensityUtils.dp2px(this, 10.0F), DensityUtils.dp2px(this, 10.0F), 
				0, 0,
				DensityUtils.dp2px(this, 10.0F), 0)
				.setPagesAt(pageViews, R.drawable.selecter_welcome_circle);
 
	}


	private void addGuidePages(int[] resId) {
		if (pageViews == null)
			pageViews = new ArrayList<View>();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View pageitem = null;
		TextView btnEnterInapp = null;
		for (int i = 0; i < resId.length; i++) {

			pageitem = layoutInflater.inflate(R.layout.activity_welcome_item, null);
			pageitem.setBackgroundResource(resId[i]);

			// Only the last page gets the visible enter button.
			if (i == resId.length - 1) {
				btnEnterInapp = ((TextView) pageitem.findViewById(R.id.iv_welcome_inapp));
				btnEnterInapp.setVisibility(View.VISIBLE);
				btnEnterInapp.setOnClickListener(new EnterAppClickListener(this));
			}

			pageViews.add(pageitem);
		}
		pagerHelper.setPageChangeCallback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it cannot leave the guide. Other keys return false without reaching
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	protected void enterApp() {

		String current_version = ScreenUtils.getVersionName(getApplicationContext());
		SharedPreferences share = getSharedPreferences("configure", MODE_PRIVATE);
		// commit writes the current version name synchronously before the activity switches.
		share.edit().putString("apkVersion", current_version).commit();

		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	// A second settled scroll on the last page enters the app
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// pageViews stays null until setupPager runs, so nothing is counted before the guide is
		// built.
		if (pageViews != null) {
			// With four guide images the last index is 3. Settling there gives position 3 with
			// both offsets 0, so the count becomes 1, and the next such callback makes it 2 and
			// enters.
			if (position == pageViews.size() - 1 && positionOffset - positionOffsetPixels == 0) {
				endScrollCount++;
				Logger.getLogger().debug("lastPageScrolledCount:" + endScrollCount);
				// The first settled callback comes from arriving on the page, so a further
				// overscroll attempt is needed to enter; once entered, later callbacks do nothing.
				if (endScrollCount > 1 && !isFinishing()) {
					enterApp();
				}
			} else {
				endScrollCount = 0;
			}
		}
	}

}
