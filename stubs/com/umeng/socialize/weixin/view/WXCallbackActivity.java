/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.weixin.view.WXCallbackActivity:
 * the Activity WeChat opens (as the app's wxapi.WXEntryActivity) to hand back a share result.
 * No WeChat app is reached, so there is no result to take: it only closes itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
