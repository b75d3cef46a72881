/*
 * When the conversation list query succeeds, this callback asks MainActivity to refresh its bottom
 * unread badge, passing -1 and ignoring the returned list; on error it does nothing, so the badge
 * keeps its last value.
 */
package com.dalsaza.minsns.module.firstpage;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话列表取回后刷新底部未读消息数。
 */
class UnreadCountCallback extends RongIMClient.ResultCallback<List<Conversation>> {

	final MainActivity activity;

	UnreadCountCallback(MainActivity act) {
		activity = act;
	}

	@Override
	public void onSuccess(List<Conversation> conversations) {
		activity.refreshBadge(-1);
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
	}
}
