/*
 * Click listener that calls enterApp on the welcome activity it was built with.
 */
package com.dalsaza.minsns.module.welcome;

import android.view.View;

class EnterAppClickListener implements android.view.View.OnClickListener {

	private final WelcomeActivity activity;

	EnterAppClickListener(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.enterApp();
	}
}
