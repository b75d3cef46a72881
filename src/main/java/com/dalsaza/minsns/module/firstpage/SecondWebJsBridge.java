/*
 * JavaScript bridge for the secondary web screen. A close_window message finishes the screen, and
 * any other type opens a native screen through the shared handler. getSQNum returns the stored SQ
 * code.
 */
package com.dalsaza.minsns.module.firstpage;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dalsaza.minsns.JsBridge;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.entity.Entity;

/**
 * 二级网页与App交互：H5通知关闭当前页面或打开原生界面，获取SQ码
 */
class SecondWebJsBridge extends JsBridge {

	final SecondWebView activity;

	SecondWebJsBridge(SecondWebView activity) {
		this.activity = activity;
	}

	@Override
	@JavascriptInterface
	public void notifyOnAndroid(String json) {
		Entity entity = new Gson().fromJson(json, Entity.class);
		if (entity != null && "close_window".equals(entity.getType())) {
			// Closes the whole screen at once, skipping any history in the WebView.
			activity.finish();
		} else if (entity != null) {
			// When the JSON parses to null, nothing is done.
			openNativeScreen(activity, entity.getType());
		}
	}

	@Override
	@JavascriptInterface
	public String getSQNum() {
		// Reads the same sqNum setting that the home page bridge reads.
		return ScreenUtils.getSharedValue("sqNum", activity);
	}
}
