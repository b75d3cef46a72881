/*
 * Full-screen image pager: the intent supplies an array of image URLs and a start index,
 * initComponents reads them, and setupPager builds the adapter, jumps to that page and shows a
 * counter title. readIntentExtras runs both in that order, and setListeners attaches a
 * PageChangeListener to the pager.
 */
package com.dalsaza.minsns.view;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.R;
import app.adapter.ImagePagerAdapter;

import java.util.Arrays;

public class OptimizationPostImageDetailActivity extends BaseActivity {

	/** 图片Url列表 **/
	String[] imageUrls;
	/** 当前图片Url **/
	String imageUrl;
	/** Pager组件 **/
	private ViewPager viewPager;
	/** viewpager适配器 **/
	private ImagePagerAdapter adapter;
	/** 当前页数 **/
	int position = -1;
	public static OptimizationPostImageDetailActivity instance;

	@Override
	public void initViews() {
		setContentView(R.layout.acvitity_share_imageshow);
		viewPager = (ViewPager)findViewById(R.id.image_pager);
	}

	@Override
	public void readIntentExtras() {
		instance = this;
		// 初始化数据
		initComponents();
		setupPager();
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void setListeners() {
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void loadData() {
	}

	/**
	 * 获取传过来的数据
	 */
	private void initComponents() {
		if (imageUrls == null) {
			imageUrls = getIntent().getStringArrayExtra("mImgUrlArray");
		}
		if (imageUrl == null) {
			imageUrl = getIntent().getStringExtra("mImageUrl");
		}
		// A missing extra defaults to 1, and any negative index is also replaced by 1, so the
		// pager never starts at a negative index.
		position = getIntent().getIntExtra("position", 1);
		if (position < 0) {
			position = 1;
		}
	}

	/**
	 * 首次显示图片处理
	 */
	private void setupPager() {
		// The title is one-based: position 2 with five URLs reads "3/5"; with no URL array the
		// count part is 0 and no adapter is attached.
		showTitleText((position + 1) + "/" + (imageUrls == null ? 0 : imageUrls.length));
		if (imageUrls != null && imageUrls.length != 0) {
			adapter = new ImagePagerAdapter(this, Arrays.asList(imageUrls), position, 0);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		imageUrls = null;
		viewPager = null;
		adapter = null;
	}
	

}
