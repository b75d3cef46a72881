/*
 * Sets up WeChat timeline sharing through the social SDK: it tags the platform, registers a WeChat
 * handler in timeline mode and prepares two timeline content objects for the base class to fill.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

/**
 * 朋友圈分享支持
 */
public class WXCirclePlatform extends SharePlatform {

	public WXCirclePlatform(Activity activity, UMSocialService controller) {
		super(activity, controller);
		
		mTag=SHARE_MEDIA.WEIXIN_CIRCLE;
		
		// 微信平台
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID");
		// Without this the handler would target a chat instead of the timeline.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mShareContent=new CircleShareContent();
		mShareNoContent=new CircleShareContent();
	}



}
