/*
 * Stand-in for the RongCloud IM client io.rong.imlib.RongIMClient, in the call shapes the app uses.
 *
 * A small working IM client that keeps all its data in this process's memory; no IM server is
 * reached. Messages get ids 1, 2, 3, ... in the order they are stored. Conversations are keyed by
 * type and target id; each keeps an unread count and a notification status (NOTIFY by default).
 *
 * Connecting: connect(token, cb) accepts any non-empty token; the token is taken as the user id
 * of this side (there is no token server to look it up). A null or empty token gives
 * cb.onTokenIncorrect(). The status goes CONNECTING at once and CONNECTED when the main looper
 * runs the posted result. Sending works while CONNECTING or CONNECTED and fails (sent status
 * FAILED, SendMessageCallback.onError) otherwise, or when the message has no target or content.
 *
 * Playing the peer (for runs and tests):
 *   RongIMClient.getInstance().deliverIncoming(Message) stores a message from the peer (direction
 *   RECEIVE; targetId = the peer's id, taken from senderUserId when not set; a new unread mark),
 *   adds one to the conversation's unread count and hands the message to the listener set with
 *   setOnReceiveMessageListener (onReceived(message, 0)) when the client is CONNECTED. When no
 *   receive listener is set or the client is not connected, the listener set with
 *   setOnReceivePushMessageListener gets a PushNotificationMessage instead, unless the
 *   conversation is DO_NOT_DISTURB.
 *   deliverIncomingText(peerId, text) does the same for a TextMessage built from its arguments.
 *   RongIMClient.getInstance().kickedByOtherClient() plays a sign-in of the same account on another
 *   device: the status becomes KICKED_OFFLINE_BY_OTHER_CLIENT (sending fails until the next
 *   connect) and the connection status listener is told.
 *   RongIMClient.reset() forgets all messages and conversations and disconnects; listeners stay.
 *
 * Threading: results to callbacks and listeners are posted to the main looper, so UI code may run
 * in them (under Robolectric, idle the main looper to see them).
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RongIMClient {

	private static final String TAG = "RongIMClient";

	/** Why a call failed. */
	public enum ErrorCode {
		/** The client is not connected. */
		NOT_CONNECTED,
		/** A needed argument (target id, message content) is missing. */
		INVALID_PARAMETER
	}

	/** Result of an asynchronous call. */
	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	/**
	 * Result of sendMessage; both carry the id of the message. The client calls
	 * onSuccess(Object) with an Integer and onError(Integer, ErrorCode); by default these pass on
	 * to onSuccess(int) and onError(int, ErrorCode), so a subclass overrides either pair.
	 */
	public static abstract class SendMessageCallback {
		public void onSuccess(Object messageId) {
			if (messageId instanceof Integer)
				onSuccess(((Integer) messageId).intValue());
		}

		public void onSuccess(int messageId) {
		}

		public void onError(Integer messageId, ErrorCode errorCode) {
			onError(messageId == null ? -1 : messageId.intValue(), errorCode);
		}

		public void onError(int messageId, ErrorCode errorCode) {
		}
	}

	/** Result of connect. */
	public static abstract class ConnectCallback {
		/** Connected; the argument is the user id of this side. */
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		/** The token was null or empty. */
		public abstract void onTokenIncorrect();
	}

	/** Told of every change of the connection status. */
	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}

	/** Gets each message that arrives from a peer while connected. */
	public interface OnReceiveMessageListener {
		/**
		 * @param message the stored message
		 * @param left how many more arrived messages are still to be handed over (always 0 here)
		 */
		void onReceived(Message message, int left);
	}

	/** Gets a notification for a message that no receive listener took. */
	public interface OnReceivePushMessageListener {
		/** @return true when the app has handled (shown) the notification */
		boolean onReceivePushMessage(PushNotificationMessage message);
	}

	private static RongIMClient instance;
	private static OnReceiveMessageListener receiveListener;
	private static OnReceivePushMessageListener pushListener;
	private static ConnectionStatusListener statusListener;

	private Handler mainHandler;
	private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private String currentUserId;
	private int lastMessageId;
	/** Messages of each conversation, oldest first. */
	private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
	/** The conversation list's entries. */
	private final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
	private final Map<String, Conversation.ConversationNotificationStatus> notificationStatuses = new HashMap<String, Conversation.ConversationNotificationStatus>();

	private RongIMClient() {
	}

	public static synchronized RongIMClient getInstance() {
		if (instance == null)
			instance = new RongIMClient();
		return instance;
	}

	/** The data already held is not touched. */
	public static void init(Context context) {
		getInstance();
	}

	public static RongIMClient connect(String token, final ConnectCallback callback) {
		final RongIMClient client = getInstance();
		if (TextUtils.isEmpty(token)) {
			client.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null)
						callback.onTokenIncorrect();
				}
			});
			return client;
		}
		final String userId = token;
		client.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
		client.post(new Runnable() {
			@Override
			public void run() {
				synchronized (client) {
					// a disconnect made before this ran wins
					if (client.status != ConnectionStatusListener.ConnectionStatus.CONNECTING)
						return;
					client.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
					client.currentUserId = userId;
				}
				ConnectionStatusListener listener = statusListener;
				if (listener != null)
					listener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				if (callback != null)
					callback.onSuccess(userId);
			}
		});
		return client;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
		pushListener = listener;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		statusListener = listener;
	}

	/** Forgets all messages and conversations and disconnects; the listeners stay set. */
	public static void reset() {
		RongIMClient client = getInstance();
		synchronized (client) {
			client.messages.clear();
			client.conversations.clear();
			client.notificationStatuses.clear();
			client.lastMessageId = 0;
			client.currentUserId = null;
			client.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
		}
	}

	public void disconnect() {
		changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	/**
	 * Stores the message (giving it an id the first time), marks it SENT, or FAILED when the
	 * client is not connected or the message lacks a target or content, and reports the result.
	 * A message sent again keeps its id.
	 */
	public Message sendMessage(final Message message, String pushContent, String pushData, final SendMessageCallback callback) {
		final ErrorCode error;
		final int id;
		synchronized (this) {
			if (message == null) {
				error = ErrorCode.INVALID_PARAMETER;
				id = -1;
			} else {
				if (message.getMessageId() <= 0)
					message.setMessageId(++lastMessageId);
				if (message.getConversationType() == null)
					message.setConversationType(Conversation.ConversationType.PRIVATE);
				if (message.getMessageDirection() == null)
					message.setMessageDirection(Message.MessageDirection.SEND);
				if (message.getSenderUserId() == null)
					message.setSenderUserId(currentUserId);
				if (message.getSentTime() == 0)
					message.setSentTime(System.currentTimeMillis());
				if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED
						&& status != ConnectionStatusListener.ConnectionStatus.CONNECTING)
					error = ErrorCode.NOT_CONNECTED;
				else if (TextUtils.isEmpty(message.getTargetId()) || message.getContent() == null)
					error = ErrorCode.INVALID_PARAMETER;
				else
					error = null;
				message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
				id = message.getMessageId();
				if (!TextUtils.isEmpty(message.getTargetId()))
					store(message);
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (callback == null)
					return;
				if (error == null)
					callback.onSuccess((Object) Integer.valueOf(id));
				else
					callback.onError(Integer.valueOf(id), error);
			}
		});
		return message;
	}

	/**
	 * Up to count messages of the conversation, newest first: the newest ones when oldestMessageId
	 * is -1 (or not above 0), otherwise the ones older than that message.
	 */
	public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
			ResultCallback<List<Message>> callback) {
		List<Message> result = new ArrayList<Message>();
		synchronized (this) {
			List<Message> list = messages.get(key(type, targetId));
			if (list != null) {
				for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
					Message message = list.get(i);
					if (oldestMessageId > 0 && message.getMessageId() >= oldestMessageId)
						continue;
					result.add(message);
				}
			}
		}
		succeed(callback, result);
	}

	/** The conversation list, the one with the latest message first. */
	public void getConversationList(ResultCallback<List<Conversation>> callback) {
		List<Conversation> result = new ArrayList<Conversation>();
		synchronized (this) {
			for (Map.Entry<String, Conversation> e : conversations.entrySet())
				result.add(snapshot(e.getKey(), e.getValue()));
		}
		Collections.sort(result, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				long ta = Math.max(a.getSentTime(), a.getReceivedTime());
				long tb = Math.max(b.getSentTime(), b.getReceivedTime());
				return ta < tb ? 1 : (ta > tb ? -1 : 0);
			}
		});
		succeed(callback, result);
	}

	/** Sum of the unread counts of the conversations of the given types (all types if none given). */
	public synchronized int getUnreadCount(Conversation.ConversationType... types) {
		List<Conversation.ConversationType> wanted = types == null ? null : Arrays.asList(types);
		int count = 0;
		for (Conversation c : conversations.values()) {
			if (wanted == null || wanted.isEmpty() || wanted.contains(c.getConversationType()))
				count += c.getUnreadMessageCount();
		}
		return count;
	}

	/** Removes the conversations of the given types (all types if none given) from the list; their messages stay. */
	public boolean clearConversations(Conversation.ConversationType... types) {
		synchronized (this) {
			List<Conversation.ConversationType> wanted = types == null ? null : Arrays.asList(types);
			Iterator<Conversation> it = conversations.values().iterator();
			while (it.hasNext()) {
				Conversation.ConversationType type = it.next().getConversationType();
				if (wanted == null || wanted.isEmpty() || wanted.contains(type))
					it.remove();
			}
		}
		return true;
	}

	public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
		succeed(callback, Boolean.valueOf(clearConversations(types)));
	}

	/** Removes one conversation from the list; its messages stay. The result tells whether it was there. */
	public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		boolean removed;
		synchronized (this) {
			removed = conversations.remove(key(type, targetId)) != null;
		}
		succeed(callback, Boolean.valueOf(removed));
	}

	/** Deletes the messages of one conversation; its list entry, if any, is left empty. */
	public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		synchronized (this) {
			String key = key(type, targetId);
			messages.remove(key);
			Conversation c = conversations.get(key);
			if (c != null) {
				c.setUnreadMessageCount(0);
				c.setLatestMessage(null);
				c.setLatestMessageId(-1);
				c.setSentStatus(null);
				c.setLatestMessageDirection(null);
			}
		}
		succeed(callback, Boolean.TRUE);
	}

	/** Sets the conversation's unread count to 0 and marks its received messages read. */
	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		synchronized (this) {
			String key = key(type, targetId);
			Conversation c = conversations.get(key);
			if (c != null)
				c.setUnreadMessageCount(0);
			List<Message> list = messages.get(key);
			if (list != null) {
				for (Message m : list) {
					if (m.getReceivedStatus() != null)
						m.getReceivedStatus().setRead();
				}
			}
		}
		succeed(callback, Boolean.TRUE);
	}

	/** Changes the sent status of a stored message. The result tells whether the message was found. */
	public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ResultCallback<Boolean> callback) {
		boolean found = false;
		synchronized (this) {
			for (Map.Entry<String, List<Message>> e : messages.entrySet()) {
				for (Message m : e.getValue()) {
					if (m.getMessageId() == messageId) {
						m.setSentStatus(sentStatus);
						Conversation c = conversations.get(e.getKey());
						if (c != null && c.getLatestMessageId() == messageId)
							c.setSentStatus(sentStatus);
						found = true;
					}
				}
			}
		}
		succeed(callback, Boolean.valueOf(found));
	}

	/** The result is the status that was set. */
	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			Conversation.ConversationNotificationStatus notificationStatus, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		synchronized (this) {
			String key = key(type, targetId);
			notificationStatuses.put(key, notificationStatus);
			Conversation c = conversations.get(key);
			if (c != null)
				c.setNotificationStatus(notificationStatus);
		}
		succeed(callback, notificationStatus);
	}

	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		succeed(callback, notificationStatus(key(type, targetId)));
	}

	/**
	 * Plays the peer: stores a message that arrived from the peer and hands it to the app (see the
	 * comment at the top of this file). The message needs a targetId or senderUserId (the peer's
	 * id) and content; missing type, times and sent status are filled in.
	 *
	 * @return the same message, now with its id
	 */
	public Message deliverIncoming(final Message message) {
		final OnReceiveMessageListener listener;
		final OnReceivePushMessageListener push;
		final PushNotificationMessage notification;
		synchronized (this) {
			if (TextUtils.isEmpty(message.getTargetId()))
				message.setTargetId(message.getSenderUserId());
			if (TextUtils.isEmpty(message.getTargetId()))
				throw new IllegalArgumentException("an incoming message needs the peer's id as targetId or senderUserId");
			if (message.getSenderUserId() == null)
				message.setSenderUserId(message.getTargetId());
			if (message.getConversationType() == null)
				message.setConversationType(Conversation.ConversationType.PRIVATE);
			message.setMessageDirection(Message.MessageDirection.RECEIVE);
			if (message.getSentStatus() == null)
				message.setSentStatus(Message.SentStatus.SENT);
			message.setReceivedStatus(new Message.ReceivedStatus(false));
			long now = System.currentTimeMillis();
			if (message.getSentTime() == 0)
				message.setSentTime(now);
			if (message.getReceivedTime() == 0)
				message.setReceivedTime(now);
			message.setMessageId(++lastMessageId);
			Conversation c = store(message);
			c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);

			if (receiveListener != null && status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
				listener = receiveListener;
				push = null;
				notification = null;
			} else {
				listener = null;
				boolean quiet = notificationStatus(key(message.getConversationType(), message.getTargetId()))
						== Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
				push = quiet ? null : pushListener;
				MessageContent content = message.getContent();
				notification = push == null ? null : new PushNotificationMessage(message.getConversationType(),
						message.getTargetId(), message.getSenderUserId(),
						content != null && content.getUserInfo() != null ? content.getUserInfo().getName() : null,
						pushText(content), null, message.getReceivedTime());
			}
		}
		if (listener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onReceived(message, 0);
				}
			});
		} else if (push != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!push.onReceivePushMessage(notification))
						Log.d(TAG, "push notification not handled: " + notification.getPushContent());
				}
			});
		}
		return message;
	}

	/** Plays the peer sending a text: deliverIncoming of a private TextMessage from peerId. */
	public Message deliverIncomingText(String peerId, String text) {
		Message message = new Message();
		message.setConversationType(Conversation.ConversationType.PRIVATE);
		message.setTargetId(peerId);
		message.setSenderUserId(peerId);
		message.setContent(TextMessage.obtain(text));
		return deliverIncoming(message);
	}

	/** Plays a sign-in of the same account on another device (see the comment at the top of this file). */
	public void kickedByOtherClient() {
		changeStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
	}

	// ---- inner workings ----

	private static String key(Conversation.ConversationType type, String targetId) {
		return (type == null ? Conversation.ConversationType.PRIVATE : type).name() + ":" + targetId;
	}

	private Conversation.ConversationNotificationStatus notificationStatus(String key) {
		synchronized (this) {
			Conversation.ConversationNotificationStatus s = notificationStatuses.get(key);
			return s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s;
		}
	}

	/** Adds the message to its conversation (once) and makes it the conversation's latest one. */
	private Conversation store(Message message) {
		String key = key(message.getConversationType(), message.getTargetId());
		List<Message> list = messages.get(key);
		if (list == null) {
			list = new ArrayList<Message>();
			messages.put(key, list);
		}
		if (!list.contains(message))
			list.add(message);
		Conversation c = conversations.get(key);
		if (c == null) {
			c = new Conversation();
			c.setConversationType(message.getConversationType());
			c.setTargetId(message.getTargetId());
			c.setNotificationStatus(notificationStatus(key));
			conversations.put(key, c);
		}
		if (message.getMessageId() >= c.getLatestMessageId()) {
			c.setLatestMessageId(message.getMessageId());
			c.setLatestMessage(message.getContent());
			c.setLatestMessageDirection(message.getMessageDirection());
			c.setSenderUserId(message.getSenderUserId());
			c.setSentStatus(message.getSentStatus());
			c.setSentTime(message.getSentTime());
			c.setReceivedTime(message.getReceivedTime());
		}
		return c;
	}

	private static Conversation snapshot(String key, Conversation c) {
		Conversation copy = new Conversation();
		copy.setConversationType(c.getConversationType());
		copy.setTargetId(c.getTargetId());
		copy.setUnreadMessageCount(c.getUnreadMessageCount());
		copy.setNotificationStatus(c.getNotificationStatus());
		copy.setLatestMessageId(c.getLatestMessageId());
		copy.setLatestMessage(c.getLatestMessage());
		copy.setLatestMessageDirection(c.getLatestMessageDirection());
		copy.setSenderUserId(c.getSenderUserId());
		copy.setSentStatus(c.getSentStatus());
		copy.setSentTime(c.getSentTime());
		copy.setReceivedTime(c.getReceivedTime());
		return copy;
	}

	private static String pushText(MessageContent content) {
		if (content instanceof TextMessage)
			return ((TextMessage) content).getContent();
		if (content instanceof RichContentMessage)
			return ((RichContentMessage) content).getTitle();
		return null;
	}

	private void changeStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
		synchronized (this) {
			status = newStatus;
		}
		post(new Runnable() {
			@Override
			public void run() {
				ConnectionStatusListener listener = statusListener;
				if (listener != null)
					listener.onChanged(newStatus);
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void succeed(final ResultCallback callback, final Object result) {
		if (callback == null)
			return;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	private void post(Runnable runnable) {
		Handler handler;
		synchronized (this) {
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
			handler = mainHandler;
		}
		handler.post(runnable);
	}
}
