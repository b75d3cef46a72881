package com.dalsaza.minsns;

import android.webkit.JavascriptInterface;

/**
 * JS接口至Android调用
 * 
 */
public abstract class JsBridge {

	/**
	 * JS调用，通知Android端
	 * 
	 */
	@JavascriptInterface
	public abstract void notifyOnAndroid(String param);

	/**
	 * JS调用获取，SQ码
	 * 
	 * @return SQ码
	 */
	@JavascriptInterface
	public abstract String getSQNum();

}
