/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.media.SinaShareContent: share content for Sina
 * (SHARE_MEDIA.SINA).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
