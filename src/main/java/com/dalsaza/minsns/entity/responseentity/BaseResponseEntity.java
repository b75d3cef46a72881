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

	/**
	 * 请求时带的标记，只在客户端使用，不参与解析
	 */
	private transient Object tag;

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
