/*
 * Request for an unread message count, filtered by a message list type string that starts null.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 未读消息数量
 * 
 */
public class SystemUnReadMessageCountRequestEntity extends BaseRequestEntity {

	/**
	 * 消息类型 (必需字段)
	 */
	private String messageListType;

	public String getMessageListType() {
		return messageListType;
	}

	public void setMessageListType(String messageListType) {
		this.messageListType = messageListType;
	}

}
