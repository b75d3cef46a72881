/*
 * Request for a member's consumption detail, identified by member code plus relation level, both
 * strings set without validation.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 消费明细Request
 *
 */
public class ConsumeDetailRequestEntity extends BaseRequestEntity {

	/**
	 * 关系层级
	 */
	private String relationLevel;

	/**
	 * 会员编号
	 */
	private String memberCode;

	public void setRelationLevel(String relationLevel) {
		this.relationLevel = relationLevel;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
}
