/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.sso.UMQQSsoHandler: the QQ
 * platform with the app's QQ app id and key (not kept: no QQ app is reached).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
