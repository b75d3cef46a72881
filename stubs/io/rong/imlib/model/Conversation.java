/*
 * Stand-in for the RongCloud IM client's io.rong.imlib.model.Conversation: one entry of the
 * conversation list that io.rong.imlib.RongIMClient.getConversationList returns, a snapshot made
 * at the time of the call (target, unread count, latest message, notification status).
 */
package io.rong.imlib.model;

public class Conversation {

	/** Kind of conversation; the app only uses one-to-one chats. */
	public enum ConversationType {
		PRIVATE
	}

	/** Whether new messages of the conversation raise a notification. */
	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}

	private ConversationType conversationType;
	private String targetId;
	private int unreadMessageCount;
	private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
	private int latestMessageId = -1;
	private MessageContent latestMessage;
	private String senderUserId;
	private Message.MessageDirection latestMessageDirection;
	private Message.SentStatus sentStatus;
	private long sentTime;
	private long receivedTime;

	public Conversation() {
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public ConversationNotificationStatus getNotificationStatus() {
		return notificationStatus;
	}

	public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
		this.notificationStatus = notificationStatus;
	}

	/** Id of the latest message, or -1 when the conversation holds none. */
	public int getLatestMessageId() {
		return latestMessageId;
	}

	public void setLatestMessageId(int latestMessageId) {
		this.latestMessageId = latestMessageId;
	}

	/** Content of the latest message, or null when the conversation holds none. */
	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(MessageContent latestMessage) {
		this.latestMessage = latestMessage;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public Message.MessageDirection getLatestMessageDirection() {
		return latestMessageDirection;
	}

	public void setLatestMessageDirection(Message.MessageDirection latestMessageDirection) {
		this.latestMessageDirection = latestMessageDirection;
	}

	/** Sent status of the latest message. */
	public Message.SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(Message.SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}
}
