/*
 * On each animation frame, interpolates a float between startValue and endValue by the animated
 * fraction. It renders the value with String.valueOf and shows it in the TextView, with text
 * before splitIndex at full size and text after it at 80%.
 */
package com.dalsaza.minsns.commonutils;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * 金额价格动画的属性执行者
 */
final class ScaleTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final float				startValue;
	final float				endValue;
	final int				splitIndex;
	final TextView			textView;
	private FloatEvaluator	evaluator;

	ScaleTextUpdateListener(float startValue, float endValue, int splitIndex, TextView textView) {
		this.startValue = startValue;
		this.endValue = endValue;
		this.splitIndex = splitIndex;
		this.textView = textView;
		this.evaluator = new FloatEvaluator();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		// FloatEvaluator computes start + fraction * (end - start); going from 0 to 100, fraction
		// 0.25 gives 25.0.
		float priceText = evaluator.evaluate(fraction, startValue, endValue);
		// A float's String.valueOf output is never empty, for example "25.0", so textLength is at
		// least one.
		SpannableString ss = new SpannableString(String.valueOf(priceText));
		int textLength = ss.length();
		// With splitIndex 2 and "25.0", "25" gets scale 1.0, the "." at index 2 is unscaled, and
		// "0" gets 0.8.
		int split = Math.min(splitIndex, textLength);
		ss.setSpan(new RelativeSizeSpan(1.0f), 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The character at splitIndex is left unscaled; a splitIndex beyond the text length is
		// clamped to the end of the text.
		ss.setSpan(new RelativeSizeSpan(0.8f), Math.min(split + 1, textLength), textLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
};
