/*
 * Wraps a string in a new SpannableStringBuilder with a foreground color span, an absolute
 * text-size span, or both, over [start, end). Every method builds a fresh builder from the source
 * string, so spans never pile up across calls. colorSpan, sizeSpan and withTextSize only forward
 * to the build methods.
 */
package com.dalsaza.minsns.commonutils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {
	/**
	 * 文字颜色 和 字体大小
	 */
	public static SpannableStringBuilder colorSizeSpan(String sourstr,
			int color, int start, int end, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder(sourstr);
		// The color span is EXCLUSIVE_INCLUSIVE, so text later inserted at end takes on the color.
		// The size span below is EXCLUSIVE_EXCLUSIVE and does not grow. Indices must satisfy 0 <=
		// start <= end <= length, or setSpan throws.
		builder.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// AbsoluteSizeSpan(int) treats size as pixels, not sp.
		builder.setSpan(new AbsoluteSizeSpan(size), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 只有文字颜色变化
	 */
	public static  SpannableStringBuilder buildColorSpan(String sourstr,
			int color, int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(sourstr);
		builder.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	
	/**
	 * 只有文字大小变化
	 */
	public static  SpannableStringBuilder buildSizeSpan(String sourstr,
			int start, int end, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder(sourstr);
		builder.setSpan(new AbsoluteSizeSpan(size), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	public static SpannableStringBuilder colorSpan(String sourstr, int color, int start, int end) {
		return buildColorSpan(sourstr, color, start, end);
	}

	public static SpannableStringBuilder sizeSpan(String sourstr, int start, int end, int size) {
		return buildSizeSpan(sourstr, start, end, size);
	}

	public static SpannableStringBuilder withTextSize(String sourstr, int start, int end, int size) {
		return buildSizeSpan(sourstr, start, end, size);
	}
	
	
	
}
