/*
 * Serializable friend record whose profile values are all strings. Only member code, remark name
 * and header URL can be changed through this class; the other fields are read through getters
 * alone.
 */
package com.dalsaza.minsns.entity;

import java.io.Serializable;

/**
 * 好友信息
 *
 */
public class Person implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes Person objects serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 会员编号
	 */
	private String memberCode;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 备注名
	 */
	private String remarkName;

	/**
	 * 头像
	 */
	private String headerUrl;

	/**
	 * 等级
	 */
	private String level;

	/**
	 * 关系层级，"-1" 为推荐人
	 */
	private String relativeLevel;

	/**
	 * 性别
	 */
	private String gender;

	/**
	 * 生日
	 */
	private String brithday;

	/**
	 * 地区
	 */
	private String region;

	/**
	 * 加入时间
	 */
	private String joinTime;

	/**
	 * 电话
	 */
	private String telephone;

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	/**
	 * The remark name is separate from nickName, which has no setter, so renaming a friend locally
	 * changes only this field.
	 */
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Returned as text rather than a number, so callers must compare it with "-1" as a string to
	 * find the referrer.
	 */
	public String getRelativeLevel() {
		return relativeLevel;
	}

	public String getGender() {
		return gender;
	}

	public String getBrithday() {
		return brithday;
	}

	public String getRegion() {
		return region;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public String getTelephone() {
		return telephone;
	}
}
