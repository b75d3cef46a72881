/*
 * Profile update request with nickname, gender, birthday, avatar URL and region. Each setter is
 * independent and unchecked, and any field that is never set stays null.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 修改用户信息Request
 *
 */
public class ModifyUserMsgRequestEntity extends BaseRequestEntity {

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 性别
	 */
	private String gender;

	/**
	 * 生日
	 */
	private String birthday;

	/**
	 * 头像
	 */
	private String headIconUrl;

	/**
	 * 地区
	 */
	private String region;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
