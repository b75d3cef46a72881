/*
 * Request for a user's avatar: memberCode names the owner, hostMemberCode the viewer, and version
 * defaults to 1.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 获取用户头像Request
 * 
 */
public class UserIconResquestEntity extends BaseRequestEntity {

	/**
	 * 用户ID
	 */
	private String memberCode;

	/**
	 * 查看头像身份码
	 */
	private String hostMemberCode;

	/**
	 * 版本
	 */
	private int version = 1;

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	/**
	 * The accessors are spelled HostMembercode with a lowercase c, so the property name differs
	 * from the field hostMemberCode.
	 */
	public String getHostMembercode() {
		return hostMemberCode;
	}

	public void setHostMembercode(String hostMemberCode) {
		this.hostMemberCode = hostMemberCode;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
