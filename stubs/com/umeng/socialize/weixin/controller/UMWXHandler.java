/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.weixin.controller.UMWXHandler:
 * the WeChat platform with the app's WeChat app id (not kept: no WeChat app is reached).
 * It serves WeChat chats (SHARE_MEDIA.WEIXIN), or the timeline (WEIXIN_CIRCLE) after
 * setToCircle(true).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean toCircle;

	public UMWXHandler(Context context, String appId) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}
}
