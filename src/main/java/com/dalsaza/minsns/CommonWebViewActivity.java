/*
 * Shows a web page whose URL, title and title-bar texts arrive as intent extras, inside the base
 * activity's layout. The URL read in initData decides in setupTitleBar whether the web view is
 * configured and loaded or a toast is shown instead, and the Back key walks the page history
 * before falling through to the default handling.
 */
package com.dalsaza.minsns;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.view.BaseWebView;

/**
 * 通用网页
 */
public class CommonWebViewActivity extends BaseActivity {

    private BaseWebView webView;
    private Intent intent;
    private String url;

    @Override
    public void initExtras() {
    }

    @Override
    public void initData() {
        // Goes through BaseActivity's override, so the web view layout lands inside the content
        // area below the title bar.
        setContentView(R.layout.activity_commonwebview);
        webView = (BaseWebView) findViewById(R.id.bwv_commonwebview_wv);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL");
        }
    }
    
    @Override
    public void setupTitleBar() {
       // With an empty or missing URL the title texts are not set and the web view is never
       // configured or loaded.
       if (!TextUtils.isEmpty(url)) {
        setTitleText(getIntent().getStringExtra("webTitle"));
        setRightText(getIntent().getStringExtra("rightText"));
        setLeftText(getIntent().getStringExtra("leftText"));
            initComponents();
        } else {
            ToastUtils.showToast(this, getString(R.string.url_null));
        }
    }

    @Override
    public void bindEvents() {
    }

    /**
     * 设置返回键监听事件
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled;
        // Back first moves through the page history; only when there is no earlier page does the
        // key reach the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    /**
     * 初始化各个控件
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initComponents() {
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of reading the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JsBridge(this), "");
        webView.setShowLoading(true);
        webView.setWebViewClient(new CommonWebViewClient(this, webView));
        webView.setWebChromeClient(new CommonWebChromeClient(this, webView));
        // The URL is loaded last so the settings and clients above already apply to the first
        // page.
        webView.loadUrl(url);
    }

    @Override
    public void loadData() {
    }
}
