package com.dalsaza.minsns.module.firstpage;

import android.view.View;

/**
 * Title back button: closes the rebate detail screen.
 */
class ReturnDetailBackListener implements View.OnClickListener {

	final ReturnDetailActivity activity;

	ReturnDetailBackListener(ReturnDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Closes the screen directly; no result is set for the caller.
		activity.finish();
	}
}
