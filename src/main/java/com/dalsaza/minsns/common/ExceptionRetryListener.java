/*
 * Click listener for the error panel that calls the activity's onRetry, which reruns its data
 * loading.
 */
package com.dalsaza.minsns.common;

import android.view.View;

/**
 * 异常状态下，需要重试的listener
 */
class ExceptionRetryListener implements View.OnClickListener {
	final BaseActivity activity;

	ExceptionRetryListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRetry();
	}

}
