/*
 * Mutable holder passed along one network call. It carries the API name, the request, the parsed
 * response, the raw body, a result code and a message. The fields are public, so the request code
 * can set them directly, while the getters give read access.
 */
package com.dalsaza.minsns.entity;

import com.dalsaza.minsns.entity.requestentity.BaseRequestEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;

/**
 * 一次网络请求的上下文：请求的接口名、请求实体、解析后的返回实体和原始返回内容
 *
 */
public class HttpContextEntity {

	/**
	 * 请求超时
	 */
	public static final int CODE_TIMEOUT = -1;

	/**
	 * 接口名
	 */
	public String apiUrl;

	/**
	 * 返回码，1 为成功
	 */
	public int code;

	/**
	 * 提示信息
	 */
	public String message;

	/**
	 * 请求实体
	 */
	public BaseRequestEntity requestVo;

	/**
	 * 解析后的返回实体
	 */
	public BaseResponseEntity responseVo;

	/**
	 * 原始返回内容
	 */
	public String responseContent;

	public String getApiUrl() {
		return apiUrl;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public BaseResponseEntity getResponseVo() {
		return responseVo;
	}

	/**
	 * The raw body is kept alongside the parsed entity, for cases where the parsed form is not
	 * enough.
	 */
	public String getResponseContent() {
		return responseContent;
	}
}
