/*
 * Stand-in for the UMeng analytics SDK's MobclickAgent (com.umeng.analytics).
 * No analytics service is reached: every call is only written to the debug log under the tag
 * "MobclickAgent". Only the members the app calls are here.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	/** Records a custom event by its id. */
	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	/** Marks the start of a page (a fragment or a screen part) by name. */
	public static void onPageStart(String pageName) {
		Log.d(TAG, "onPageStart " + pageName);
	}

	/** Marks the end of a page started with onPageStart. */
	public static void onPageEnd(String pageName) {
		Log.d(TAG, "onPageEnd " + pageName);
	}

	/** Called from an Activity's onResume. */
	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + (context == null ? null : context.getClass().getName()));
	}

	/** Called from an Activity's onPause. */
	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + (context == null ? null : context.getClass().getName()));
	}
}
