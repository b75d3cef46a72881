/*
 * Decides where each link tapped in the classify page's web view goes. The login page loads in
 * place and hides the main bottom bar, a tab-switch address selects a main tab, and other
 * addresses load here or in an external app.
 */
package com.dalsaza.minsns.module.businesscircle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.view.BaseWebView;

class ClassifyWebViewClient extends BaseWebView.ErrorWebViewClient {
	final ClassifyFragment fragment;

	ClassifyWebViewClient(ClassifyFragment fragment, BaseWebView view) {
		// The parent client is an inner class of BaseWebView, so it must be created bound to the
		// given view.
		view.super();
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isIntercept = true;
		if (!TextUtils.isEmpty(url)){
			// Only the part before any query string is compared, so "login.html?id=3" still
			// matches.
			if ("http://api.group.example/cgroup/web/grouppageSecond/login.html".equals(url.split("\\?")[0])){
				view.loadUrl(url);
				((MainActivity) fragment.getActivity()).setBottomVisible(false);
				isIntercept = false;
			}else {
				int tabIndex = ScreenUtils.parseTabIndex(url);//判断H5页面是否为切换tab
				if (tabIndex < 0){
					// Only pages on the shown page's host load here, beside the bridge; any other
					// address opens in the browser.
					if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
						view.loadUrl(url);
						isIntercept = false;
					} else {
						// If no app can view the address, the tap is swallowed and the link stays
						// intercepted.
						try {
							fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							// 没有可打开网页的应用
						}
					}
				}else {
					((MainActivity) fragment.getActivity()).selectTab(tabIndex);
					((MainActivity) fragment.getActivity()).setSubTab(-1);
					// True stops the web view loading the address, since the tab switch replaces
					// it.
					isIntercept = true;
				}
			}
		}
		// A null or empty URL is intercepted and nothing loads.
		return isIntercept;
	}
}
