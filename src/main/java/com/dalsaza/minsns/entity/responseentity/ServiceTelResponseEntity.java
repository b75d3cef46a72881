/*
 * Response carrying only the customer service phone number, as a String.
 */
package com.dalsaza.minsns.entity.responseentity;

/**
 * 客服电话Response
 *
 */
public class ServiceTelResponseEntity extends BaseResponseEntity {

	/**
	 * 客服电话
	 */
	private String serviceTel;

	public String getServiceTel() {
		return serviceTel;
	}
}
