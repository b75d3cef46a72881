/*
 * Fragment shown before login: a WebView that loads an H5 home page and lets the page call into
 * the app through MiniJsBridge. The page's login call leads to login, which saves the user, sends
 * the push ids, marks the tabs for refresh and requests the user info. When that request
 * completes, the user info is saved if present, the chat connection is opened, and MainActivity
 * switches to its native first tab. The fragment must be hosted in MainActivity, because it casts
 * its activity to that type.
 */
package com.dalsaza.minsns.module.firstpage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.dalsaza.minsns.BaiduPushMessageReceiver;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseCommonFragment;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.constant.AppConstants;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.ObjEntity;
import com.dalsaza.minsns.entity.UserInfo;
import com.dalsaza.minsns.entity.requestentity.UserMsgRequestEntity;
import com.dalsaza.minsns.entity.responseentity.UserMsgResponseEntity;
import com.dalsaza.minsns.module.message.RongImManager;
import com.dalsaza.minsns.view.BaseWebView;

import app.net.RequestManager;

/**
 * 未登录时的H5首页
 */
public class MiniFragment extends BaseCommonFragment {

	/**
	 * Starts empty. setUrl must be called before onCreate, because onCreate loads the URL only
	 * once.
	 */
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
		// The view is built in onCreate rather than onCreateView, so the same WebView and its
		// loaded page survive the fragment's view being recreated.
		rootView = inflateLayout(R.layout.main_fragment, null, false);
		webView = (BaseWebView) rootView.findViewById(R.id.wv_main);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setShowProgress(true);
		// The bridge is registered under the name notify, so page scripts call
		// notify.notifyOnAndroid and notify.getSQNum.
		webView.addJavascriptInterface(new MiniJsBridge(this), "notify");
		// The error client lets isErrorShown report a failed load, which onResume then uses to
		// retry.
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
		// A view can have only one parent. The reused rootView is detached from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page reloads on resume only when it is showing an error, so a page that loaded
		// normally keeps its state.
		if (webView.isErrorShown()) {
			webView.reload();
		}
	}

	/**
	 * H5登录：保存登录用户，获取用户信息
	 */
	void login(ObjEntity user) {
		// The login user is saved first, so the push-id upload and the user info request that
		// follow run for the new account.
		UserInfoManager.saveUserEntity(getActivity(), user);
		// 推送的userId和channelId发送到服务器，记到登录用户
		BaiduPushMessageReceiver.sendSavedIds(getActivity());
		// 切换账户，各标签页需要刷新
		UserInfoManager.setRefresh(getActivity(), true);
		// The fragment itself is the request callback, so the reply arrives in onRequestSuccess
		// and then onRequestComplete.
		RequestManager.getInstance().sendRequest(getActivity(), AppConstants.userInfoApi, new UserMsgRequestEntity(),
				UserMsgResponseEntity.class, this, false);
	}

	@Override
	public void onRequestSuccess(String apiUrl, HttpContextEntity requestEntity) {
		// The cast holds because the only request this fragment sends asks for a
		// UserMsgResponseEntity.
		UserInfo userInfo = ((UserMsgResponseEntity) requestEntity.getResponseVo()).getUserInfo();
		if (userInfo != null) {
			// 保存用户信息并连接融云
			UserInfoManager.saveUserInfo(getActivity(), userInfo);
			// The chat connection opens only after the user info is saved.
			RongImManager.getInstance().connect(getActivity());
			// 融云已启用，注册主界面的消息接收监听
			RongImManager.getInstance().setReceiveMessageListener(((MainActivity) getActivity()).receiveMessageListener);
		}
	}

	/**
	 * This runs whether the request succeeded or failed, so the app switches to the native first
	 * tab even if no user info was saved.
	 */
	@Override
	public void onRequestComplete(boolean success, String apiUrl, HttpContextEntity requestEntity) {
		// 显示原生首页及底部标签
		((MainActivity) getActivity()).selectTab(0);
	}
}
