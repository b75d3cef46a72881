/*
 * Shows photos from the intent in a swipeable pager, with a right-side icon marking whether the
 * current photo is in the selected list. The confirm button shows the selection count. Confirming
 * returns the selection under "images" with isclose true, and back returns it under "select_url"
 * with isclose false. Selection changes are routed through callbacks that the adapter holds, each
 * bound to one page position and replaced on every page change.
 */
package com.dalsaza.minsns.module.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.adapter.BannerPagerAdapter;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BannerPagerAdapter.OnPageChangedListener {

    private ViewPager photoPager;
    private TextView confirmText;
    Activity context;
    private BannerPagerAdapter photoAdapter;
    /**
     * The same selectedPhotos object is handed to the adapter and later put into both result
     * intents.
     */
    ArrayList<String> allPhotos, selectedPhotos;

    @Override
    public void initViews() {
	setContentView(R.layout.activity_photo_detail);
	context = this;
	confirmText = (TextView) findViewById(R.id.tv_confirm);
	photoPager = (ViewPager) findViewById(R.id.viewpager_photo);
    }

    @Override
    public void setListeners() {
	photoPager.setOnPageChangeListener(this);
	confirmText.setOnClickListener(this);
	setTitleBackListener(new PhotoDetailBackClickListener(this));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void readIntentExtras() {
	showTitleText(getIntent().getStringExtra("dir_name"));
	showLeftIcon(R.drawable.fanhui);

	allPhotos = getIntent().getStringArrayListExtra("photo_list");
	selectedPhotos = getIntent().getStringArrayListExtra("photo_list_select");
	// The start position arrives under the "intex" key and defaults to -1.
	int index = getIntent().getIntExtra("intex", -1);

	if (allPhotos != null && allPhotos.size() > 0) {
	    // Photos are matched by string equality through contains on the selected list.
	    if (selectedPhotos.contains(allPhotos.get(index))) {
		showRightIcon(R.drawable.photoselector);
	    } else {
		showRightIcon(R.drawable.icon_weixuanzhon_photo);
	    }

	    setConfirmCount("" + selectedPhotos.size());

	    photoAdapter = new BannerPagerAdapter(context, allPhotos, selectedPhotos, this);
	    // The first callback is bound to the starting index; onPageSelected swaps it for one bound
	    // to each newly shown page.
	    photoAdapter.setListener(new PhotoSelectToggleCallback(this,index));
	    photoPager.setAdapter(photoAdapter);
	    // Jumps straight to the tapped photo instead of starting at the first one.
	    photoPager.setCurrentItem(index);
	}

    }

    @Override
    public void onImageCount(int imageCount) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(final int position) {
	if (selectedPhotos.contains(allPhotos.get(position))) {
	    showRightIcon(R.drawable.photoselector);
	} else {
	    showRightIcon(R.drawable.icon_weixuanzhon_photo);
	}
	// A new PhotoSelectLimitCallback is created for each selected page, so selection taps refer to
	// that position.
	photoAdapter.setListener(new PhotoSelectLimitCallback(this,position));
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_confirm:
	    MobclickAgent.onEvent(context, "1084");
	    // With nothing selected, the confirm tap only logs its event and the screen stays open.
	    if (selectedPhotos.size() != 0) {
		Intent data = new Intent();
		data.putStringArrayListExtra("images", selectedPhotos);
		data.putExtra("isclose", true);
		context.setResult(Activity.RESULT_OK, data);
		context.finish();
	    }
	    break;
	}
    }

    @Override
    public void onBackPressed() {
	// Back always ends with RESULT_OK; isclose false lets the caller tell this apart from a
	// confirm.
	Intent data = new Intent();
	data.putStringArrayListExtra("select_url", selectedPhotos);
	data.putExtra("isclose", false);
	context.setResult(Activity.RESULT_OK, data);
	context.finish();
    }
 
    public void setConfirmCount(String confirmCount) {
	confirmText.setText("确定(" + confirmCount + ")");

	// A count of "0" gets the inactive background; any other count, for example "3" shown as
	// 确定(3), gets the active one.
	if ("0".equals(confirmCount)) {
	    confirmText.setBackgroundResource(R.drawable.bkg_photo_confirm_noclick);
	} else {
	    confirmText.setBackgroundResource(R.drawable.bkg_photo_confirm);
	}
    }
 
}
