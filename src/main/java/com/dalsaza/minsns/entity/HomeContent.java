/*
 * One home page block with an image, a jump type and its parameters. The parameters are an opaque
 * string, read according to the jump type.
 */
package com.dalsaza.minsns.entity;

/**
 * 首页的一个模块
 *
 */
public class HomeContent {

	/**
	 * 图片
	 */
	private String imageUrl;

	/**
	 * 跳转类型
	 */
	private String jumpType;

	/**
	 * 跳转参数
	 */
	private String params;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getJumpType() {
		return jumpType;
	}

	public String getParams() {
		return params;
	}
}
