/*
 * Hosts a web page in a WebView for MainActivity. The view is inflated once in onCreate and
 * returned again by each onCreateView. initView loads the page only after onCreate has run and
 * while the fragment is visible. A user with a token sees the page at url with the bottom bar; any
 * other user gets a login page with user parameters and no bar. Page scripts reach the app through
 * ClassifyJsBridge.
 */
package com.dalsaza.minsns.module.businesscircle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.view.BaseWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

/**
 * 分类界面的落地webview
 */
public class ClassifyFragment extends BaseCommonFragment {

	private String url = "";
	private BaseWebView webView;
	/**
	 * Set at the end of onCreate; initView checks it so the page never loads before webView
	 * exists.
	 */
	private boolean isViewReady = false;
	private View rootView;

	public String getUrl() {
		return url;
	}

	public ClassifyFragment setUrl(String url) {
		this.url = url;
		return this;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated here rather than in onCreateView, so every onCreateView returns this same view
		// with its already loaded page.
		rootView = inflateLayout(R.layout.main_fragment,null,false);
		webView = (BaseWebView) rootView.findViewById(R.id.wv_main);
		isViewReady = true;
	}

	@Override
	protected void initView() {
		if (isViewReady && visible) {
			loadWebPage();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		getActivity().getSupportFragmentManager().saveFragmentInstanceState(this);
		// A View can have only one parent, so if the reused rootView is still attached from an
		// earlier onCreateView, that old parent is emptied before the view is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	/**
	 * 加载web
	 */
	private void loadWebPage() {
		initWebView();
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setShowProgress(true);
		webView.setGoBackEnabled(false);
		initWebCache();
		webView.getSettings().setAppCacheEnabled(true);

		webView.addJavascriptInterface(new ClassifyJsBridge(this), "notify");
		// A non-empty token counts as logged in; an empty or null token loads the login page and
		// hides MainActivity's bottom bar.
		if (!TextUtils.isEmpty(UserInfoManager.getUserEntity(getActivity()).getUser_token())){
			webView.loadUrl(url);
			((MainActivity) getActivity()).setBottomVisible(true);
		}else{
			webView.loadUrl(appendUserParams("http://api.group.example/cgroup/web/grouppageSecond/login.html"));
			((MainActivity) getActivity()).setBottomVisible(false);
		}
		webView.setWebViewClient(new ClassifyWebViewClient(this, Objects.requireNonNull(webView)));
		webView.setWebChromeClient(webView.new ProgressChromeClient());
	}

	/**
	 * 设置webview缓存属性
	 */
	private void initWebCache() {
		String path;
		webView.getSettings().setDomStorageEnabled(true);
		// 1024 × 1024 × 8 = 8,388,608 bytes (8 MB) of application cache, kept under the activity's
		// cache directory.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		path = getActivity().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(path);

	}

	/**
	 * 打开指定Activity,不携带任何参数
	 *
	 * @param cls
	 */
	private void openActivity(Class cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}

	/**
	 * 拼接用户参数
	 */
	private String appendUserParams(String url	) {
		// The parameters start with '?', so the base URL is expected to have no query string of
		// its own.
		StringBuffer stringBuffer = new StringBuffer(url);
		stringBuffer.append(this.buildUserParams());
		return stringBuffer.toString();
	}

	/**
	 * 构造用户token、版本号、序列号、手机号参数
	 */
	private String buildUserParams() {
		// Builds
		// '?web_api_key=…&web_api_token=<token>&web_api_appversion=android.<version>&web_api_serial=<sqNum>&user_phone=<phone>'
		// from the user entity, the app version and the stored "sqNum" value.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("?web_api_key=YOUR_WEB_API_KEY&web_api_token=" + UserInfoManager.getUserEntity(getActivity()).getUser_token());
		stringBuffer.append("&web_api_appversion=" + "android." + ScreenUtils.getAppVersion(getActivity()));
		stringBuffer.append("&web_api_serial=" + ScreenUtils.getSharedValue("sqNum", getActivity()));
		stringBuffer.append("&user_phone=" + UserInfoManager.getUserEntity(getActivity()).getUser_phone());
		return stringBuffer.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("101036");
		// Reloads on return only when a URL is set and the web view shows its error page, so a
		// failed load is retried and a good page is left alone.
		if (!TextUtils.isEmpty(url) && webView.isErrorShown()){
			webView.reload();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("101036");
	}
}
