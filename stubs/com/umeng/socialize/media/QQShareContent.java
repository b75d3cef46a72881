/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.media.QQShareContent: share content for QQ
 * (SHARE_MEDIA.QQ).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	public QQShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
