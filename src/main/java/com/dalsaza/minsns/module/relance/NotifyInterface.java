/*
 * This bridge exposes two methods to the feedback page's JavaScript: one closes the activity when
 * the page posts a close_window message, and the other returns the value stored under "sqNum".
 */
package com.dalsaza.minsns.module.relance;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dalsaza.minsns.JsBridge;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.entity.Entity;

/**
 * 意见反馈页面与App交互：H5通知关闭页面，获取SQ码
 */
class NotifyInterface extends JsBridge {

	final AdviceCollection activity;

	NotifyInterface(AdviceCollection activity) {
		this.activity = activity;
	}

	@Override
	@JavascriptInterface
	public void notifyOnAndroid(String json) {
		// Gson returns null for an empty string or "null" JSON, and the check below handles that.
		Entity entity = new Gson().fromJson(json, Entity.class);
		if (entity != null && "close_window".equals(entity.getType())) {
			// This runs on the JavaScript bridge thread, not the main thread.
			activity.finish();
		}
	}

	@Override
	@JavascriptInterface
	public String getSQNum() {
		// The value is read from the shared values under the key "sqNum".
		return ScreenUtils.getSharedValue("sqNum", activity);
	}
}
