/*
 * Common part of every response: an int result code and a message, both read-only. The code stays
 * 0 until filled, and 0 is not the success value.
 */
package com.dalsaza.minsns.entity.responseentity;

/**
 * 返回的基类，所有的返回都带返回码和返回信息
 *
 */
public class BaseResponseEntity {

	/**
	 * 返回码，1 为成功
	 */
	private int resultCode;

	/**
	 * 返回信息
	 */
	private String resultMessage;

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setTag(Object tag) {
	}
}
