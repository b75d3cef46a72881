/*
 * Full-screen image viewer: the intent supplies a list of image URLs and the one to open first, a
 * pager shows them, and a text indicator tracks the position as current/total. Page changes update
 * the indicator. A back press or a tap on an image finishes the screen with a fade transition.
 * Analytics page tracking runs in onResume and onPause.
 */
package com.dalsaza.minsns.module.message;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.view.imageview.TouchImageViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.adapter.ImagePagerAdapter;

/**
 * 大图预览
 */
public class MessageImageDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, ImagePagerAdapter.ImagePagerListener {

	private Activity activity;
	private TouchImageViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;
	private List<String> imageUrls;
	private TextView pageIndicator;
	private String currentUrl;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_big_picture_message);
		activity = this;
		viewPager = (TouchImageViewPager) findViewById(R.id.viewpager_big_picture);
		pageIndicator = (TextView) findViewById(R.id.tv_message_picture_detail);
	}

	@Override
	public void setListeners() {
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void readIntentExtras() {
		imageUrls = getIntent().getStringArrayListExtra("urlList");
		currentUrl = getIntent().getStringExtra("urlOfImg");
		// Falls back to the first image when the starting URL is not in the list; e.g. three URLs
		// with the second as start give index 1 and the indicator 2/3.
		short index = (short) imageUrls.indexOf(currentUrl);
		if (index < 0) {
			index = 0;
		}
		pageIndicator.setText((index + 1) + "/" + imageUrls.size());
		// With an empty list no adapter is set, so the pager stays blank.
		if (imageUrls == null || imageUrls.size() == 0) {
			return;
		}
		pagerAdapter = new ImagePagerAdapter(activity, imageUrls, index, 0);
		pagerAdapter.setImagePagerListener(this);
		viewPager.setAdapter(pagerAdapter);
		// Jumps straight to the starting image instead of page 0.
		viewPager.setCurrentItem(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, hence the +1 in the indicator.
		pageIndicator.setText((position + 1) + "/" + imageUrls.size());
	}

	@Override
	public void onBackPressed() {
		activity.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public void onImageClick() {
		onBackPressed();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("1016");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("1016");
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
