/*
 * Web page screen that reads the URL, title and right-hand text from intent extras, then loads the
 * page with JavaScript on, caching off and a script bridge that can close the screen. It depends
 * on BaseActivity's startup order, because initViews must find the web view before
 * readIntentExtras loads into it.
 */
package com.dalsaza.minsns.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.view.BaseWebView;

public class CommonWebViewActivity extends BaseActivity {
	private Intent launchIntent;
	private String url;
	private BaseWebView webView;
	private String webTitle;
	private String rightText;
	

	@Override
	public void initViews() {
		setContentView(R.layout.activity_commonwebview);
		webView = (BaseWebView) findViewById(R.id.bwv_commonwebview_wv);
	}

	@Override
	public void setListeners() {
			setTitleBackListener(new BackPressListener(this));
	}

	@Override
	public void loadData() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void readIntentExtras() {
		if (getIntent() != null) {
			url = getIntent().getStringExtra("URL");
			webTitle = getIntent().getStringExtra("webTitle");
			rightText = getIntent().getStringExtra("rightText");
			// A missing title or right text becomes an empty string, so the title bar shows a
			// blank rather than null.
			if (TextUtils.isEmpty(webTitle)) {
				webTitle = "";
			}
			if (TextUtils.isEmpty(rightText)) {
				rightText = "";
			}
		}
		// Without a URL only a toast appears, and the web view is never set up or loaded.
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showToast(this, getString(R.string.url_null));
		} else {
			showTitleText(webTitle);
			showRightText(rightText);
			// The back icon is shown only when a title was given.
			if (!TextUtils.isEmpty(webTitle)) {
				showLeftIcon(R.drawable.fanhui);
			}
			initWebView();
		}
	}
	


	@Override
	public void onBackPressed() {
		// Steps back through page history first and closes the screen only when there is none;
		// BackPressListener sends title-bar back taps here as well.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebJsBridge jsInterface=new WebJsBridge(this);
		webView.addJavascriptInterface(jsInterface, "");
		webView.setShowProgress(true);
		webView.setWebViewClient(new CommonWebViewClient(this, webView));
		webView.setWebChromeClient(new CommonWebChromeClient(this, webView));
		webView.loadUrl(url);
	}


}
