/*
 * Full-screen image viewer. readIntentExtras builds an ImagePagerAdapter over the passed URL list
 * and opens it at the tapped image, and the page listener keeps a position counter up to date.
 * Tapping an image or pressing back closes the screen with a fade.
 */
package com.dalsaza.minsns.module.recommend;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.view.imageview.TouchImageViewPager;

import app.adapter.ImagePagerAdapter;

import java.util.List;

/**
 * 图片放大显示界面
 */
public class RecommendImageDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener,ImagePagerAdapter.ImagePagerListener {
	private TouchImageViewPager viewPager;
	private ImagePagerAdapter adapter;
	private TextView tipView;
	private Activity activity;
	private int defaultIndex;

	private List<String> urlList;
	private String urlOfImg;
	/**
	 * "0" shows an "n/total" counter and "1" blanks the tip text; any other value, including null
	 * from a missing extra, leaves the text as it was.
	 */
	private String urlFrom="";

	@Override
	public void initViews() {
		setContentView(R.layout.activity_big_picture);
		activity = this;
		viewPager = (TouchImageViewPager) findViewById(R.id.viewpager_big_picture);
		tipView = (TextView) findViewById(R.id.tv_big_pic_tip);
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
		urlList = getIntent().getStringArrayListExtra("urlList");
		urlOfImg = getIntent().getStringExtra("urlOfImg");
		urlFrom=getIntent().getStringExtra("urlFrom");
		defaultIndex=getIntent().getIntExtra("urldefault", 0);
		// Falls back to the first image when urlOfImg is not in the list. For example, urlOfImg at
		// position 2 of 4 URLs gives index 2 and shows "3/4".
		int index = urlList.indexOf(urlOfImg) >= 0 ? urlList.indexOf(urlOfImg) : 0;
		if("0".equals(urlFrom)){
			tipView.setText((index + 1) + "/" + urlList.size());
		}else if("1".equals(urlFrom)){
			tipView.setText("");
		}
		// With an empty list no adapter is set, so the pager stays empty.
		if (urlList == null || urlList.size() == 0) {
			return;
		}
		adapter = new ImagePagerAdapter(activity,urlList, index,defaultIndex);
		adapter.setImagePagerListener(this);//设置适配器监听事件
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if("0".equals(urlFrom)){
			// position is zero-based, so the counter adds one.
			tipView.setText((position + 1) + "/" + urlList.size());
		}else if("1".equals(urlFrom)){
			tipView.setText("");		
		}
	}

	@Override
	public void onBackPressed() {
		this.activity.finish();
		// The fade is applied right after finish so the exit fades instead of using the default
		// transition.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public void onImageClick() {
		this.onBackPressed();
	}
}
