/*
 * This WebViewClient gets all its behaviour from BaseWebView.ErrorWebViewClient; the constructor
 * only binds it to the given WebView.
 */
package com.dalsaza.minsns.module.relance;

import com.dalsaza.minsns.view.BaseWebView;

/**
 * 意见反馈页面的WebViewClient，加载失败时显示错误页
 */
class AdviceWebViewClient extends BaseWebView.ErrorWebViewClient {

	AdviceWebViewClient(AdviceCollection activity, BaseWebView webView) {
		// ErrorWebViewClient is an inner class, so the qualified super call makes webView the
		// enclosing instance of this client.
		webView.super();
	}
}
