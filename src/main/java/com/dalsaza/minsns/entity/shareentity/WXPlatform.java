/*
 * Sets up WeChat friend sharing through the social SDK: it tags the platform as WeChat, registers
 * a handler without timeline mode and prepares two WeChat content objects for the base class.
 */
package com.dalsaza.minsns.entity.shareentity;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 微信好友分享支持
 */
public class WXPlatform extends SharePlatform {

	public WXPlatform(Activity activity, UMSocialService controller) {
		super(activity, controller);

		mTag = SHARE_MEDIA.WEIXIN;

		// 微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID");
		wxHandler.addToSocialSDK();
		mShareContent = new WeiXinShareContent();
		mShareNoContent=new WeiXinShareContent();
	}

}
