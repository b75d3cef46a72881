/*
 * Receives each chat message. It passes the message to every callback registered in
 * MainActivity.callbacks, then asks the main screen, through its handler, to refresh the unread
 * badge.
 */
package com.dalsaza.minsns.module.firstpage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云消息接收：分发给已注册的回调，并通知主界面刷新未读数。
 */
class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

	final MainActivity activity;

	ReceiveMessageListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onReceived(Message message, int left) {
		// The callback map may be null before anything registers. In that case only the badge
		// refresh below runs.
		if (MainActivity.callbacks != null) {
			for (MainActivity.MessageCallback callback : MainActivity.callbacks.values()) {
				callback.onMessageReceived(message, left);
			}
		}
		// Message 0 is sent even when no callback is registered. MainActivityHandler handles it by
		// refreshing the badge on the handler's own thread.
		activity.handler.sendEmptyMessage(0);
	}
}
