/*
 * Static entry points for showing a TipsToast. Text messages are shown centered, optionally with a
 * given duration. A string resource ID is shown at the bottom. show is an alias for
 * showToast(Context, String).
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;

import com.dalsaza.minsns.view.TipsToast;

/**
 * Toast工具类
 */
public class ToastUtils {

	public static void showToast(Context context, String str) {
		TipsToast.showCenterToast(context, str);
	}

	public static void show(Context context, String str) {
		showToast(context, str);
	}

	public static void showToast(Context context, String str, int timelen) {
		TipsToast.showCenterToast(context, str, timelen);
	}

	public static void showToast(Context context, int strId) {
		TipsToast.showBottomToast(context, strId);
	}
}
