/*
 * Stand-in for the RongCloud IM client's io.rong.notification.PushNotificationMessage: the
 * notification that io.rong.imlib.RongIMClient hands to the app's OnReceivePushMessageListener
 * when a peer's message arrives while no receive listener takes it (see RongIMClient).
 */
package io.rong.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {

	private Conversation.ConversationType conversationType;
	private String targetId;
	private String senderId;
	private String senderName;
	private String pushContent;
	private String pushData;
	private long receivedTime;

	public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId, String senderId,
			String senderName, String pushContent, String pushData, long receivedTime) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderId = senderId;
		this.senderName = senderName;
		this.pushContent = pushContent;
		this.pushData = pushData;
		this.receivedTime = receivedTime;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	/** The conversation the message belongs to (the peer's id for a private chat). */
	public String getTargetId() {
		return targetId;
	}

	public String getSenderId() {
		return senderId;
	}

	/** The sender's name taken from the message's UserInfo, or null. */
	public String getSenderName() {
		return senderName;
	}

	/** Text to show in the notification. */
	public String getPushContent() {
		return pushContent;
	}

	/** Extra data the sender attached to the push, or null. */
	public String getPushData() {
		return pushData;
	}

	public long getReceivedTime() {
		return receivedTime;
	}
}
