/*
 * Stand-in for the RongCloud IM client's io.rong.notification.PushNotificationMessage: the
 * notification that io.rong.imlib.RongIMClient hands to the app's OnReceivePushMessageListener
 * when a peer's message arrives while no receive listener takes it (see RongIMClient).
 */
package io.rong.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {

	private String targetId;
	private String senderName;
	private String pushContent;
	private long receivedTime;

	/**
	 * This stub drops conversationType, senderId and pushData; RongCloud's class keeps them.
	 */
	public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId, String senderId,
			String senderName, String pushContent, String pushData, long receivedTime) {
		this.targetId = targetId;
		this.senderName = senderName;
		this.pushContent = pushContent;
		this.receivedTime = receivedTime;
	}

	/** The conversation the message belongs to (the peer's id for a private chat). */
	public String getTargetId() {
		return targetId;
	}

	/** The sender's name taken from the message's UserInfo, or null. */
	public String getSenderName() {
		return senderName;
	}

	/** Text to show in the notification. */
	public String getPushContent() {
		return pushContent;
	}

	public long getReceivedTime() {
		return receivedTime;
	}
}
