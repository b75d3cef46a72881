/*
 * Base fields for every request: an API key, a login token, and a transient tag that Java
 * serialization skips.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 请求的基类，所有的请求默认都带这三个参数
 * 
 */
public class BaseRequestEntity {
	public String api_key;

	// 需要用户登陆后使用
	public String api_token;

	public transient Object tag;

}
