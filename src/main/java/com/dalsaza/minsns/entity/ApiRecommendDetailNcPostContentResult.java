/*
 * One text or image entry of a post. The content is text or an image address depending on type.
 * The width and height are strings and must be parsed before use as sizes.
 */
package com.dalsaza.minsns.entity;

/**
 * 帖子详情中的一条图文
 *
 */
public class ApiRecommendDetailNcPostContentResult {

	/**
	 * 类型
	 */
	private String type;

	/**
	 * 文字或图片地址
	 */
	private String content;

	/**
	 * 图片宽度
	 */
	private String width;

	/**
	 * 图片高度
	 */
	private String height;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
