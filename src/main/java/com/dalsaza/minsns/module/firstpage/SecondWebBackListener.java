package com.dalsaza.minsns.module.firstpage;

import android.view.View;

/**
 * Title back button of the web screen, acting like the system back key.
 */
class SecondWebBackListener implements View.OnClickListener {

	final SecondWebView activity;

	SecondWebBackListener(SecondWebView act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Goes through onBackPressed, so the title button steps back through web history first.
		activity.onBackPressed();
	}
}
