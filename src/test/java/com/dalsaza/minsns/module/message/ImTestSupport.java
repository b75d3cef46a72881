/*
 * Test helpers for the IM client: sign in and connect, read a chat's stored messages, and read a
 * conversation's notification status. Each read starts an asynchronous RongIMClient call and
 * blocks with TestServer.await until its callback has filled a holder, so callers get plain values
 * back.
 */
package com.dalsaza.minsns.module.message;

import android.content.Context;

import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.constant.AppConstants;
import com.dalsaza.minsns.entity.requestentity.UserMsgRequestEntity;
import com.dalsaza.minsns.entity.responseentity.UserMsgResponseEntity;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Signs in as the web sign-in does: keeps the user and its profile, then connects the IM. */
public final class ImTestSupport {

	/**
	 * Order matters: the server must be running for sign-in, the saved profile must exist before
	 * connecting, and the client is reset first so no earlier connection or chat remains.
	 */
	public static void signInAndConnect(Context ctx, String token) throws Exception {
		TestServer.start();
		TestServer.signIn(ctx, token);
		// Asks the server's user-info API and saves the returned profile, as the app's own sign-in
		// does.
		UserInfoManager.saveUserInfo(ctx, TestServer.ask(ctx, AppConstants.userInfoApi, new UserMsgRequestEntity(),
				UserMsgResponseEntity.class).getUserInfo());
		RongIMClient.reset();
		RongImManager.getInstance().connect(ctx);
		// Returns only once the client reports CONNECTED.
		TestServer.await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
	}

	public static String text(Message m) {
		// Assumes the message content is a TextMessage; any other type fails the cast.
		return ((TextMessage) m.getContent()).getContent();
	}

	/** The conversation's stored messages, oldest first. */
	public static List<Message> history(String targetId) {
		// A final list and one-element array let the anonymous callback fill results and signal
		// completion.
		final List<Message> out = new ArrayList<>();
		final boolean[] done = { false };
		// Asks for up to 1000 private messages of the given chat.
		RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 1000,
				new RongIMClient.ResultCallback<List<Message>>() {
					public void onSuccess(List<Message> list) {
						for (Message m : list) {
							// Inserting each message at index 0 reverses the callback's order: [c,
							// b, a] becomes [a, b, c], oldest first.
							out.add(0, m);
						}
						done[0] = true;
					}

					public void onError(RongIMClient.ErrorCode e) {
						// An error also ends the wait, so the caller gets whatever was collected,
						// possibly an empty list.
						done[0] = true;
					}
				});
		TestServer.await(() -> done[0]);
		return out;
	}

	static Conversation.ConversationNotificationStatus notificationStatus(String targetId) {
		final Object[] out = { null };
		RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId,
				new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
					public void onSuccess(Conversation.ConversationNotificationStatus s) {
						out[0] = s;
					}

					public void onError(RongIMClient.ErrorCode e) {
					}
				});
		// Returns only after onSuccess has stored a status.
		TestServer.await(() -> out[0] != null);
		return (Conversation.ConversationNotificationStatus) out[0];
	}

	/**
	 * Only static helpers, so no instances.
	 */
	private ImTestSupport() {
	}
}
