/*
 * Stand-in for the UMeng share SDK 4.x enum com.umeng.socialize.bean.SHARE_MEDIA: the share
 * targets the app names. toString() gives the lower-case name ("weixin", "weixin_circle", "qq",
 * ...), which is the key of the platform in SocializeConfig.getPlatformMap().
 */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
	QQ, QZONE, SINA, SMS, TENCENT, WEIXIN, WEIXIN_CIRCLE;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}
}
