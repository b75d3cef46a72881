/*
 * One row of the conversation list: target id, nickname, avatar, last message text, its time, the
 * unread count, a type, the Rong send status of the last message, and a notify setting. Every
 * field has a getter and setter, so the list code can update a row in place as new messages
 * arrive.
 */
package com.dalsaza.minsns.entity;

import io.rong.imlib.model.Message;

/**
 * 消息列表中的一个会话
 *
 */
public class MessageListEntity {

	/**
	 * 会话对象
	 */
	private String targetId;

	/**
	 * 昵称
	 */
	private String nikeName;

	/**
	 * 头像
	 */
	private String iconUrl;

	/**
	 * 最后一条消息
	 */
	private String messageContent;

	/**
	 * 最后一条消息时间（毫秒数）
	 */
	private String messageTime;

	/**
	 * 未读数
	 */
	private String messageCount;

	/**
	 * 类型，"0" 为聊天
	 */
	private String messageType;

	/**
	 * 发送状态
	 */
	private Message.SentStatus messageStatus;

	/**
	 * 提醒状态，0 为免打扰
	 */
	private int notifactionStatus;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(String messageCount) {
		this.messageCount = messageCount;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public Message.SentStatus getMessageStatus() {
		return messageStatus;
	}

	/**
	 * Keeps the Rong status enum as is, so a row can show a failed or sending state for its last
	 * message.
	 */
	public void setMessageStatus(Message.SentStatus messageStatus) {
		this.messageStatus = messageStatus;
	}

	public int getNotifactionStatus() {
		return notifactionStatus;
	}

	public void setNotifactionStatus(int notifactionStatus) {
		this.notifactionStatus = notifactionStatus;
	}
}
