/*
 * Sign-out request carrying only a serial number string on top of the base request.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 注销登录Request
 *
 */
public class ExitSignRequestEntity extends BaseRequestEntity {

	/**
	 * 序列号
	 */
	private String serialNumber;

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
