/*
 * SMS referral request with the sender's mobile, the target numbers packed into one comma-joined
 * string, and an app code, each set unchecked.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 短信推荐Request
 *
 */
public class InstroduceRequestEntity extends BaseRequestEntity {

	/**
	 * 发送人手机号
	 */
	private String mobile;

	/**
	 * 手机号，逗号分隔
	 */
	private String tels;

	/**
	 * 应用编号
	 */
	private String app;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setTels(String tels) {
		this.tels = tels;
	}

	public void setApp(String app) {
		this.app = app;
	}
}
