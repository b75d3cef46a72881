/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.media.QZoneShareContent: share content for QZone
 * (SHARE_MEDIA.QZONE).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QZONE;
	}
}
