/*
 * A TextView that shows a time span as zero-padded fields joined by a separator. Once started, an
 * Android CountDownTimer redraws it about once per second until it reaches zero. Layout attributes
 * are read once in the constructor, before the first display, so the initial text already uses the
 * chosen separator and day mode. start cancels any running timer first, and detaching from the
 * window cancels it too, so at most one timer drives the text at a time.
 */
package com.dalsaza.minsns.view.countdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dalsaza.minsns.R;

/**
 * 倒计时文字：start(毫秒) 开始，按秒刷新为“[天:]时:分:秒”，归零时回调 CountdownListener。
 * 可在布局中设置 timeTextColor、timeTextSize、suffix（分隔符，默认“:”）、isShowDay。
 */
public class CountdownView extends TextView {

	private CountDownTimer timer;
	private CountdownListener listener;
	private String suffix = ":";
	private boolean showDay = false;

	public CountdownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
			if (ta.hasValue(R.styleable.CountdownView_timeTextColor)) {
				setTextColor(ta.getColor(R.styleable.CountdownView_timeTextColor, getCurrentTextColor()));
			}
			if (ta.hasValue(R.styleable.CountdownView_timeTextSize)) {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.CountdownView_timeTextSize, getTextSize()));
			}
			if (ta.hasValue(R.styleable.CountdownView_suffix)) {
				suffix = ta.getString(R.styleable.CountdownView_suffix);
			}
			showDay = ta.getBoolean(R.styleable.CountdownView_isShowDay, false);
			ta.recycle();
		}
		// Shows all zeros, such as "00:00:00", until start is called.
		showRemaining(0);
	}

	/**
	 * 从 millisInFuture 毫秒开始倒计时，之前的倒计时被取消。
	 */
	public void start(long millisInFuture) {
		stop();
		// Draws the starting value at once, so the text is right before the timer's first tick
		// arrives.
		showRemaining(millisInFuture);
		timer = new CountDownTimer(millisInFuture, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				showRemaining(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// Forces zeros here because the last onTick may have shown a small nonzero
				// remainder.
				showRemaining(0);
				if (listener != null) {
					listener.onCountdownEnd(CountdownView.this);
				}
			}
		};
		timer.start();
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setTimeTextColor(int color) {
		setTextColor(color);
	}

	public void setOnCountdownEndListener(CountdownListener listener) {
		this.listener = listener;
	}

	private void showRemaining(long millis) {
		// Negative input counts as zero, and milliseconds are truncated to whole seconds.
		long totalSeconds = Math.max(0, millis) / 1000;
		long days = totalSeconds / 86400;
		// Without days, hours do not wrap at 24. For example, 90,061,000 ms is 90061 s: it shows
		// "25:01:01", or "01:01:01:01" with showDay.
		long hours = showDay ? (totalSeconds % 86400) / 3600 : totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		StringBuilder sb = new StringBuilder();
		if (showDay) {
			sb.append(twoDigits(days)).append(suffix);
		}
		sb.append(twoDigits(hours)).append(suffix).append(twoDigits(minutes)).append(suffix).append(twoDigits(seconds));
		setText(sb.toString());
	}

	private static String twoDigits(long value) {
		// Values of 100 or more keep all their digits, so 120 days prints "120".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the timer so it stops updating a view that is no longer attached.
		stop();
		super.onDetachedFromWindow();
	}

	public interface CountdownListener {
		void onCountdownEnd(CountdownView cv);
	}
}
