/*
 * Avatar and nickname of a chat user, read-only.
 */
package com.dalsaza.minsns.entity;

/**
 * 聊天用户的头像和昵称
 *
 */
public class GetRelationForImInfo {

	/**
	 * 头像
	 */
	private String headImage;

	/**
	 * 昵称
	 */
	private String nickName;

	public String getHeadImage() {
		return headImage;
	}

	public String getNickName() {
		return nickName;
	}
}
