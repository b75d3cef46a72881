/*
 * Response from the user info API. MiniFragment reads it after an H5 login and skips saving when
 * getUserInfo returns null.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.UserInfo;

/**
 * 用户信息Response
 *
 */
public class UserMsgResponseEntity extends BaseResponseEntity {

	/**
	 * 用户信息
	 */
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
