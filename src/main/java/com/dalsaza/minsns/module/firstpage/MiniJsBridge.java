package com.dalsaza.minsns.module.firstpage;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dalsaza.minsns.JsBridge;
import com.dalsaza.minsns.commonutils.GoodsUrlUtil;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.entity.Entity;

/**
 * H5首页与App交互：打开商品详情，获取SQ码
 */
class MiniJsBridge extends JsBridge {

	final MiniFragment fragment;

	MiniJsBridge(MiniFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@JavascriptInterface
	public void notifyOnAndroid(String json) {
		Entity entity = new Gson().fromJson(json, Entity.class);
		if (entity != null && "goodsdetail".equals(entity.getType())) {
			Intent intent = new Intent(fragment.getActivity(), SecondWebView.class);
			intent.putExtra("url", GoodsUrlUtil.buildGoodsUrl(fragment.getActivity(), entity.getObj().getPid(), false));
			fragment.startActivity(intent);
		}
	}

	@Override
	@JavascriptInterface
	public String getSQNum() {
		return ScreenUtils.getSharedValue("sqNum", fragment.getActivity());
	}
}
