/*
 * SMS referral result that splits the numbers into failed and succeeded lists; either list is null
 * if never filled.
 */
package com.dalsaza.minsns.entity.responseentity;

import java.util.List;

/**
 * 短信推荐Response
 *
 */
public class InstroduceResponseEntity extends BaseResponseEntity {

	/**
	 * 发送失败的手机号
	 */
	private List<String> error_tels;

	/**
	 * 发送成功的手机号
	 */
	private List<String> success_tels;

	public List<String> getError_tels() {
		return error_tels;
	}

	public List<String> getSuccess_tels() {
		return success_tels;
	}
}
