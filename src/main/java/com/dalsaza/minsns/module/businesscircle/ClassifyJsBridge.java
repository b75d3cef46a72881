/*
 * Exposes methods that scripts in the classify web view call under the name "notify", which
 * ClassifyFragment registers. notifyOnAndroid parses a JSON message with Gson and, for type
 * "goodsdetail", opens SecondWebView at the goods URL built from the message's pid. Other types
 * and a null parse result are ignored. getSQNum gives the page the stored "sqNum" value, the same
 * one sent as web_api_serial.
 */
package com.dalsaza.minsns.module.businesscircle;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dalsaza.minsns.JsBridge;
import com.dalsaza.minsns.commonutils.GoodsUrlUtil;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.entity.Entity;
import com.dalsaza.minsns.module.firstpage.SecondWebView;

/**
 * H5页面与App交互桥梁
 */
class ClassifyJsBridge extends JsBridge {
	final ClassifyFragment fragment;

	ClassifyJsBridge(ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 与h5交互方法，用以打开商品详情界面
	 */
	@Override
	@JavascriptInterface
	public void notifyOnAndroid(String json){
		Entity entity = new Gson().fromJson(json, Entity.class);
		if (entity != null && "goodsdetail".equals(entity.getType()))
		{
			Intent intent = new Intent(fragment.getActivity(), SecondWebView.class);
			intent.putExtra("url", GoodsUrlUtil.getGoodsUrl(fragment.getActivity(), entity.getObj().getPid(), false));
			fragment.startActivity(intent);
		}
	}

	@Override
	@JavascriptInterface
	public String getSQNum() {
		return ScreenUtils.getSharedValue("sqNum", fragment.getActivity());
	}
}
