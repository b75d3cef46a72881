/*
 * Passes each Rong push message to ScreenUtils.handlePushMessage with the application context and
 * returns true for every message.
 */
package com.dalsaza.minsns;

import com.dalsaza.minsns.commonutils.ScreenUtils;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

class RongPushListener implements RongIMClient.OnReceivePushMessageListener{
	/**
	 * The application that registered this listener, used for its context.
	 */
	final AppApplication application;
	RongPushListener(AppApplication application) {
		super();
		this.application = application;
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
		ScreenUtils.handlePushMessage(application.getApplicationContext(),pushNotificationMessage);
		return true;
	}
}
