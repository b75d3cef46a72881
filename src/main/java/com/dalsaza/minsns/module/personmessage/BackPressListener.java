/*
 * Title-bar click handler that routes the tap to PersonalInfoActivity.onBackPressed, which returns
 * cached user info as the result.
 */
package com.dalsaza.minsns.module.personmessage;

import android.view.View;

class BackPressListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	BackPressListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
