/*
 * Progress-reporting chrome client tied to one web view through an inner-class constructor call.
 */
package com.dalsaza.minsns.common;

import com.dalsaza.minsns.view.BaseWebView;

class CommonWebChromeClient extends BaseWebView.ProgressChromeClient {
	final CommonWebViewActivity activity;

	CommonWebChromeClient(CommonWebViewActivity activity, BaseWebView webView) {
		webView.super();
		this.activity = activity;
	}
}
