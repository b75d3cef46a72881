/*
 * Both toast flags are public fields that default to true, and only the error flag has a setter.
 */
package com.dalsaza.minsns.entity;

/**
 * 请求选项：出错和超时时是否提示
 *
 */
public class RequestOptionsEntity {

	/**
	 * 出错时是否提示
	 */
	public boolean errorToast = true;

	/**
	 * 超时时是否提示
	 */
	public boolean timeOutToast = true;

	public void setErrorToast(boolean errorToast) {
		this.errorToast = errorToast;
	}
}
