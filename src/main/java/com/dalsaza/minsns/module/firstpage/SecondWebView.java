/*
 * Screen that loads an H5 page from the "url" intent extra. readIntentExtras stores the URL before
 * loadData sets up the WebView and its notify bridge. The title back button and the system back
 * key both go back through the WebView's history first, and close the screen only when there is no
 * page to return to.
 */
package com.dalsaza.minsns.module.firstpage;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.view.BaseWebView;

/**
 * 二级网页界面，加载Intent中"url"传入的H5页面
 */
public class SecondWebView extends BaseActivity {

	private BaseWebView webView;
	/**
	 * Stays null when the intent has no "url" extra.
	 */
	private String url;

	@Override
	public void initViews() {
		setContentView(R.layout.secondwebview);
		webView = (BaseWebView) findViewById(R.id.wv_secondwebview_wv);
	}

	@Override
	public void readIntentExtras() {
		showLeftIcon(R.drawable.fanhui);
		// The null check keeps url null when there is no intent, and loadData then shows a toast
		// instead of loading.
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
		}
	}

	@Override
	public void setListeners() {
		setTitleBackListener(new SecondWebBackListener(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void loadData() {
		// A null or empty URL shows a toast and returns early, which also leaves the WebView
		// unconfigured.
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showToast(this, getString(R.string.url_null));
			return;
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setShowProgress(true);
		// The bridge is registered before loadUrl, so the page's scripts can call notify as soon
		// as the page loads.
		webView.addJavascriptInterface(new SecondWebJsBridge(this), "notify");
		webView.setWebViewClient(webView.new ErrorWebViewClient());
		webView.setWebChromeClient(webView.new ProgressChromeClient());
		webView.loadUrl(url);
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void onBackPressed() {
		// Goes back one page in the WebView while there is history. Otherwise it closes the
		// screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
