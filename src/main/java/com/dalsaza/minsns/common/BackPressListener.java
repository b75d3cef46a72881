/*
 * Click listener that forwards taps to the web activity's back handling, which steps back through
 * page history first.
 */
package com.dalsaza.minsns.common;

import android.view.View;

class BackPressListener implements View.OnClickListener {
	final CommonWebViewActivity activity;

	BackPressListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
