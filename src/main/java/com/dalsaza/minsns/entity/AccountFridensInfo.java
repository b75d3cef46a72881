/*
 * One friend entry: avatar, nickname, level, member code, relation level, filter type and a chat
 * flag, all as strings. Only the nickname has a setter.
 */
package com.dalsaza.minsns.entity;

/**
 * 好友列表中的一个好友
 *
 */
public class AccountFridensInfo {

	/**
	 * 头像
	 */
	private String headIconUrl;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 等级
	 */
	private String level;

	/**
	 * 会员编号
	 */
	private String memberCode;

	/**
	 * 关系层级
	 */
	private String relationLevel;

	/**
	 * 筛选类型
	 */
	private String selectionType;

	/**
	 * 是否可以聊天，"1" 为是
	 */
	private String isGroup;

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * The nickname can be replaced locally, for example with a display name, without touching
	 * other fields.
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLevel() {
		return level;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public String getRelationLevel() {
		return relationLevel;
	}

	public String getSelectionType() {
		return selectionType;
	}

	public String getIsGroup() {
		return isGroup;
	}
}
