/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.media.SmsShareContent: share content for SMS
 * (SHARE_MEDIA.SMS).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {

	public SmsShareContent() {
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SMS;
	}
}
