/*
 * Push settings response with a master switch and per-type settings. The switch is text, so
 * callers compare it with the string "1" rather than an int.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.AccountPushTypeInfo;

import java.util.List;

/**
 * 推送设置Response
 *
 */
public class GetAccountPushResponseEntity extends BaseResponseEntity {

	/**
	 * 推送总开关，"1" 为开
	 */
	private String pushTypeMasterOnoff;

	/**
	 * 各类推送设置
	 */
	private List<AccountPushTypeInfo> pushTypeInfoList;

	public String getPushTypeMasterOnoff() {
		return pushTypeMasterOnoff;
	}

	public List<AccountPushTypeInfo> getPushTypeInfoList() {
		return pushTypeInfoList;
	}
}
