/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.weixin.media.CircleShareContent: share content for WeChat timeline
 * (SHARE_MEDIA.WEIXIN_CIRCLE).
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN_CIRCLE;
	}
}
