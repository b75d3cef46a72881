/*
 * Handler for MainActivity messages. Message 0, which ReceiveMessageListener sends, refreshes the
 * unread badge.
 */
package com.dalsaza.minsns.module.firstpage;

import android.os.Handler;
import android.os.Message;

/**
 * 收到新消息（消息0）时刷新底部未读数。
 */
class MainActivityHandler extends Handler {

	final MainActivity activity;

	MainActivityHandler(MainActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshBadge(-1);
			break;
		// Any other message code is ignored.
		default:
			break;
		}
	}
}
