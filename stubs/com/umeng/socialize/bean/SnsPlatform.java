/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.bean.SnsPlatform: one entry of
 * the share panel. mKeyword is its key in SocializeConfig.getPlatformMap() (SHARE_MEDIA's
 * toString() for a built-in platform, the shown word for a CustomPlatform); mPlatform is null for
 * a CustomPlatform. Picking the entry runs mClickListener; a built-in platform's
 * listener shares through the UMSocialService named by the SocializeEntity it gets.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class SnsPlatform {

	public String mKeyword;
	public SHARE_MEDIA mPlatform;
	public SocializeListeners.OnSnsPlatformClickListener mClickListener;

	public SnsPlatform(String keyword) {
		this.mKeyword = keyword;
	}
}
