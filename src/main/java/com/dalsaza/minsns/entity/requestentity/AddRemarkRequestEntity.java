/*
 * Request that sets a remark name for a friend. All three values are snake_case strings stored
 * through setters, with no getters and no validation.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 修改好友备注Request
 *
 */
public class AddRemarkRequestEntity extends BaseRequestEntity {

	/**
	 * 本人会员编号
	 */
	private String member_code_wo;

	/**
	 * 好友会员编号
	 */
	private String member_code_ta;

	/**
	 * 备注名
	 */
	private String nick_name;

	public void setMember_code_wo(String member_code_wo) {
		this.member_code_wo = member_code_wo;
	}

	public void setMember_code_ta(String member_code_ta) {
		this.member_code_ta = member_code_ta;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
}
