/*
 * Read-only detail of one message: title, content, date as text, and the nickname and avatar of
 * the related member. There are no setters, and nothing in the class assigns the fields.
 */
package com.dalsaza.minsns.entity;

/**
 * 一条消息详情
 *
 */
public class AccountMessageDetailResult {

	/**
	 * 标题
	 */
	private String messageTitle;

	/**
	 * 内容
	 */
	private String messageContent;

	/**
	 * 时间
	 */
	private String messageDate;

	/**
	 * 相关会员编号
	 */
	private String relationMemberCode;

	/**
	 * 相关会员头像
	 */
	private String headUrl;

	/**
	 * 相关会员昵称
	 */
	private String nickName;

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public String getRelationMemberCode() {
		return relationMemberCode;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickName() {
		return nickName;
	}
}
