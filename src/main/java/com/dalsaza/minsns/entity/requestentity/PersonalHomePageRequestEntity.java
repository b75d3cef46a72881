/*
 * Personal home page request for a member, filtered by selection type and relation level. It uses
 * the same two filters as the friend list request but has no paging.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 个人主页Request
 *
 */
public class PersonalHomePageRequestEntity extends BaseRequestEntity {

	/**
	 * 筛选类型
	 */
	private String selectionType;

	/**
	 * 关系层级
	 */
	private String relationLevel;

	/**
	 * 会员编号
	 */
	private String memberCode;

	public void setSelectionType(String selectionType) {
		this.selectionType = selectionType;
	}

	public void setRelationLevel(String relationLevel) {
		this.relationLevel = relationLevel;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
}
