/*
 * Web view client that keeps every link navigation inside the same web view.
 */
package com.dalsaza.minsns.common;

import android.webkit.WebView;

import com.dalsaza.minsns.view.BaseWebView;

class CommonWebViewClient extends BaseWebView.ErrorWebViewClient {
	final CommonWebViewActivity activity;

	CommonWebViewClient(CommonWebViewActivity activity, BaseWebView webView) {
		webView.super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Loads the URL itself and returns true, so the system does not hand it to another app.
		webView.loadUrl(url);
		return true;
	}
}
