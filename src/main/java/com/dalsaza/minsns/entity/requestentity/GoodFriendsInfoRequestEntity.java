/*
 * Friend profile request that adds only the target member code to the base request.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 好友信息Request
 *
 */
public class GoodFriendsInfoRequestEntity extends BaseRequestEntity {

	/**
	 * 会员编号
	 */
	private String memberCode;

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
}
