/*
 * One entry in a post's comment list, with every field held as a string (including floor and type)
 * and exposed only through getters.
 */
package com.dalsaza.minsns.entity;

/**
 * 一条评论
 *
 */
public class PostCommentList {

	/**
	 * 评论编号
	 */
	private String commentCode;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 楼层
	 */
	private String floor;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 用户名
	 */
	private String publisher;

	/**
	 * 评论类型 0 一级回复 1 二级回复
	 */
	private String type;

	/**
	 * 头像
	 */
	private String picUrl;

	/**
	 * 发布时间
	 */
	private String formatPublishTime;

	public String getCommentCode() {
		return commentCode;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Floor is text, so sorting on it compares strings: "10" sorts before "9" unless it is parsed
	 * first.
	 */
	public String getFloor() {
		return floor;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPublisher() {
		return publisher;
	}

	/**
	 * Compared as text, so callers must test against "0" or "1" as strings.
	 */
	public String getType() {
		return type;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getFormatPublishTime() {
		return formatPublishTime;
	}
}
