/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.weixin.media.WeiXinShareContent: share content for WeChat chat
 * (SHARE_MEDIA.WEIXIN).
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN;
	}
}
