/*
 * Shows a feedback web page in a WebView that has JavaScript on and a native object bridged into
 * the page; all setup happens in readIntentExtras, and the other lifecycle hooks are empty.
 */
package com.dalsaza.minsns.module.relance;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.view.BaseWebView;

public class AdviceCollection  extends BaseActivity {
	private BaseWebView webView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews() {
		setContentView(R.layout.advicecollection);
	}

	@Override
	public void readIntentExtras() {
		// The view is looked up by id here, so the layout set in initViews must already be
		// applied.
		webView = (BaseWebView) findViewById(R.id.wv);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new NotifyInterface(this),"notify");
		webView.loadUrl("http://api-group.example/cgroup/web/grouppageSecond/advicefeedback");
		webView.setWebViewClient(new AdviceWebViewClient(this, webView));

	}

	@Override
	public void setListeners() {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void refreshData() {
	
	}

}
