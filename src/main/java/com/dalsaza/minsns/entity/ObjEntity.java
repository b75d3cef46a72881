/*
 * Carries the signed-in user's token and phone number as two mutable strings; each setter stores
 * any value, null included, without checks.
 */
package com.dalsaza.minsns.entity;

/**
 * 登录用户
 *
 */
public class ObjEntity {

	/**
	 * 用户令牌
	 */
	private String user_token;

	/**
	 * 用户手机号
	 */
	private String user_phone;

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
}
