package com.dalsaza.minsns.module.firstpage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.view.BaseWebView;

/**
 * 未登录时的H5首页
 */
public class MiniFragment extends BaseCommonFragment {

	private String url = "";
	private BaseWebView webView;
	private View rootView;

	public MiniFragment setUrl(String url) {
		this.url = url;
		return this;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflateLayout(R.layout.main_fragment, null, false);
		webView = (BaseWebView) rootView.findViewById(R.id.wv_main);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setShowProgress(true);
		webView.addJavascriptInterface(new MiniJsBridge(this), "notify");
		webView.setWebViewClient(webView.new ErrorWebViewClient());
		webView.setWebChromeClient(webView.new ProgressChromeClient());
		webView.loadUrl(url);
	}

	@Override
	protected void initView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView.isErrorShown()) {
			webView.reload();
		}
	}
}
