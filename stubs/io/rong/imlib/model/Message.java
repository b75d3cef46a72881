/*
 * Stand-in for the RongCloud IM client's io.rong.imlib.model.Message: one message of a
 * conversation, with its id (given by io.rong.imlib.RongIMClient when the message is stored),
 * direction, sent and received status, times and content.
 */
package io.rong.imlib.model;

public class Message {

	/** Whether the message was sent from this device or received from the peer. */
	public enum MessageDirection {
		SEND, RECEIVE
	}

	/** Sending state of a message; READ marks a received voice message as listened to. */
	public enum SentStatus {
		SENDING, FAILED, SENT, READ
	}

	/** Whether a received message has been read (its unread mark cleared). */
	public static class ReceivedStatus {
		private boolean read;

		public ReceivedStatus(boolean read) {
			this.read = read;
		}

		public void setRead() {
			read = true;
		}
	}

	private int messageId;
	private Conversation.ConversationType conversationType;
	private String targetId;
	private String senderUserId;
	private MessageDirection messageDirection;
	private SentStatus sentStatus;
	private ReceivedStatus receivedStatus;
	private long sentTime;
	private long receivedTime;
	private MessageContent content;

	public Message() {
	}

	public int getMessageId() {
		return messageId;
	}

	/** Set by RongIMClient when it stores the message. */
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(Conversation.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public MessageDirection getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(MessageDirection messageDirection) {
		this.messageDirection = messageDirection;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(SentStatus sentStatus) {
		this.sentStatus = sentStatus;
	}

	public ReceivedStatus getReceivedStatus() {
		return receivedStatus;
	}

	public void setReceivedStatus(ReceivedStatus receivedStatus) {
		this.receivedStatus = receivedStatus;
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

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}
}
