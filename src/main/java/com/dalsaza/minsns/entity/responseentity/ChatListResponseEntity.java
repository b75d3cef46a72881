/*
 * Response holding the list of message entities returned for a conversation; the list is null
 * until set.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.BDMessageEntity;

import java.util.List;

/**
 * 拉取对话消息列表返回类
 * 
 */
public class ChatListResponseEntity extends BaseResponseEntity {
	/**
	 *消息列表
	 */
	private List<BDMessageEntity> messageList;

	public List<BDMessageEntity> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<BDMessageEntity> messageList) {
		this.messageList = messageList;
	}
	
}
