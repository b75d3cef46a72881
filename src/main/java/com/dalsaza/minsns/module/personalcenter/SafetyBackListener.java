/*
 * Closes the security management screen with finish() on any click of its view.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.view.View;

class SafetyBackListener implements View.OnClickListener {
	final SafetyManagmentActivity activity;

	SafetyBackListener(SafetyManagmentActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
