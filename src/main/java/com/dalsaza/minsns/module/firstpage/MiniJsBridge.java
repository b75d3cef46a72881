/*
 * JavaScript bridge for the pre-login H5 home page. A JSON message's type chooses the action:
 * goodsdetail opens a goods page in SecondWebView, the login action hands the user to
 * MiniFragment.login, and any other type goes to openNativeScreen. getSQNum gives the page a value
 * stored in the app's shared settings.
 */
package com.dalsaza.minsns.module.firstpage;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.dalsaza.minsns.JsBridge;
import com.dalsaza.minsns.commonutils.GoodsUrlUtil;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.entity.Entity;
import com.dalsaza.minsns.entity.ObjEntity;

import app.constants.StringConstants;

/**
 * H5首页与App交互：登录，打开商品详情及其他原生界面，获取SQ码
 */
class MiniJsBridge extends JsBridge {

	final MiniFragment fragment;

	MiniJsBridge(MiniFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@JavascriptInterface
	public void notifyOnAndroid(String json) {
		// The message is parsed into Entity to read its type. When the JSON parses to null, the
		// checks below ignore the message.
		Entity entity = new Gson().fromJson(json, Entity.class);
		if (entity != null && "goodsdetail".equals(entity.getType())) {
			Intent intent = new Intent(fragment.getActivity(), SecondWebView.class);
			// The goods URL is built from the pid in the message's obj part.
			intent.putExtra("url", GoodsUrlUtil.buildGoodsUrl(fragment.getActivity(), entity.getObj().getPid(), false));
			fragment.startActivity(intent);
		} else if (entity != null && StringConstants.USER_LOGIN_ACTION.equals(entity.getType())) {
			// 登录：obj 为登录用户
			final ObjEntity user = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("obj"), ObjEntity.class);
			// Bridge methods run off the UI thread, so the login is posted to the UI thread before
			// it touches the fragment.
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragment.login(user);
				}
			});
		} else if (entity != null) {
			// Every other type is passed to the shared bridge handler, which decides which native
			// screen it opens.
			openNativeScreen(fragment.getActivity(), entity.getType());
		}
	}

	@Override
	@JavascriptInterface
	public String getSQNum() {
		// Returns the stored sqNum value to the page's JavaScript.
		return ScreenUtils.getSharedValue("sqNum", fragment.getActivity());
	}
}
