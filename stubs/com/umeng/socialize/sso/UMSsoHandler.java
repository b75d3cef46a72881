/*
 * Stand-in for the UMeng share SDK 4.x base of the platform handlers (com.umeng.socialize.sso):
 * a handler stands for one platform's app registration; addToSocialSDK makes the share panel
 * offer that platform (SocializeConfig). No platform app or sign-in is reached.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	/** The platform this handler serves. */
	protected abstract SHARE_MEDIA getPlatform();

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(getPlatform());
	}
}
