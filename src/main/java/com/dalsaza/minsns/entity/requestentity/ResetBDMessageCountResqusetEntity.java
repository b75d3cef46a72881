/*
 * Mark-as-read request that adds only a message type string to the base request.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 消息设为已读Request
 *
 */
public class ResetBDMessageCountResqusetEntity extends BaseRequestEntity {

	/**
	 * 消息类型
	 */
	private String messageType;

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
