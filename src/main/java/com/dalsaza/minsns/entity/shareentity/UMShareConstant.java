/*
 * Key and app id constants for the share SDK; QQPlatform and QZonePlatform pass QQAPPID and
 * QQAPPKEY to their sign-on handlers.
 */
package com.dalsaza.minsns.entity.shareentity;

/**
 * 常量定义
 * 
 */
public interface UMShareConstant {
	String UMKEY = "YOUR_UMENG_APP_KEY";
	String WXAPPSECRET = "YOUR_WX_APP_SECRET";
	String WXAPPID = "YOUR_WX_APP_ID";
	//QQAPPID和QQAPPKEY的值为QQConnect中的appid和appkey
	String QQAPPID = "YOUR_QQ_APP_ID";
	String QQAPPKEY = "YOUR_QQ_APP_KEY";
	String SINAAPPKEY="YOUR_SINA_APP_KEY";
	String SINAAPPSECTET = "YOUR_SINA_APP_SECRET";

}
