/*
 * Profile of the current user: member code and name, nickname, mobile, avatar, gender, birthday,
 * region, two QR code image URLs and a Rongyun token. Every field is a mutable string with a plain
 * getter and setter, so any value, null included, is stored unchecked.
 */
package com.dalsaza.minsns.entity;

/**
 * 用户信息
 *
 */
public class UserInfo {

	/**
	 * 会员编号
	 */
	private String memberCode;

	/**
	 * 会员名
	 */
	private String memberName;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 头像
	 */
	private String headIconUrl;

	/**
	 * 性别
	 */
	private String gender;

	/**
	 * 生日
	 */
	private String birthday;

	/**
	 * 地区
	 */
	private String region;

	/**
	 * 二维码
	 */
	private String qrCodeUrl;

	/**
	 * 带背景的二维码
	 */
	private String qrCodeFlowUrl;

	/**
	 * 融云令牌
	 */
	private String rongyunTonken;

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * The plain QR code and the one with a background are kept separately, and setting one does
	 * not touch the other.
	 */
	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getQrCodeFlowUrl() {
		return qrCodeFlowUrl;
	}

	public void setQrCodeFlowUrl(String qrCodeFlowUrl) {
		this.qrCodeFlowUrl = qrCodeFlowUrl;
	}

	/**
	 * Accessor names follow the field's spelling, Tonken, so callers must use these exact names.
	 */
	public String getRongyunTonken() {
		return rongyunTonken;
	}

	public void setRongyunTonken(String rongyunTonken) {
		this.rongyunTonken = rongyunTonken;
	}
}
