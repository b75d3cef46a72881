/*
 * Title-bar handler that finishes PersonalInfoActivity directly, bypassing onBackPressed, so no
 * result intent is set.
 */
package com.dalsaza.minsns.module.personmessage;

import android.view.View;

class FinishPressListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	FinishPressListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		activity.finish();
	}
}
