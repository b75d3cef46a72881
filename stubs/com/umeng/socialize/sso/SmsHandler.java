/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.sso.SmsHandler: the SMS platform.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {

	public SmsHandler() {
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SMS;
	}
}
