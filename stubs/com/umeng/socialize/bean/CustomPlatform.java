/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.bean.CustomPlatform: an entry
 * the app adds to the share panel (SocializeConfig.addCustomPlatform) with its own
 * mClickListener. Its key is the shown word.
 */
package com.umeng.socialize.bean;

public class CustomPlatform extends SnsPlatform {

	public CustomPlatform(String showWord, int icon) {
		super(showWord);
	}
}
