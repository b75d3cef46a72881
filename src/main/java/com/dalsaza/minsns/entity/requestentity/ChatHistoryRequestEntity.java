/*
 * Request that saves one chat message with its receiver id, sender id and content object. Each
 * setter stores its value by reference without checks, so later changes to the passed content
 * object show up in this request.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.HistoryContentEntity;

/**
 * 保存聊天记录Request
 *
 */
public class ChatHistoryRequestEntity extends BaseRequestEntity {

	/**
	 * 接收者
	 */
	private String receiverId;

	/**
	 * 发送者
	 */
	private String senderId;

	/**
	 * 消息内容
	 */
	private HistoryContentEntity content;

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setContent(HistoryContentEntity content) {
		this.content = content;
	}
}
