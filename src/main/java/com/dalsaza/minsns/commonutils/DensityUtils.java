/*
 * Converts dp and sp values to pixels using the display's density and scaled density; the other
 * methods only forward to dpToPx or spToPx.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;

/**
 * dp、sp 与 px 的转换
 */
public class DensityUtils {

	/**
	 * dp 转为 px
	 */
	public static int dpToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel; for example, 3dp at density 1.5
		// gives 4.5 + 0.5, which is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		return dpToPx(context, dpValue);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dpToPx(context, dpValue);
	}

	public static int dp2px(Context context, float dpValue) {
		return dpToPx(context, dpValue);
	}

	/**
	 * sp 转为 px，用于文字大小
	 */
	public static int spToPx(Context context, float spValue) {
		// scaledDensity also includes the user's font size setting, so sp values follow it.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		return spToPx(context, spValue);
	}

	public static int toPx(Context context, float spValue) {
		return spToPx(context, spValue);
	}

	public static int toPixels(Context context, float spValue) {
		return spToPx(context, spValue);
	}
}
