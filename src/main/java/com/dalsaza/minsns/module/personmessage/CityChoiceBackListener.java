/*
 * Title-bar back handler for CityChoiceActivity that closes it without setting a result, so no
 * city is sent back.
 */
package com.dalsaza.minsns.module.personmessage;

import android.view.View;

class CityChoiceBackListener implements View.OnClickListener {
	final CityChoiceActivity activity;

	CityChoiceBackListener(CityChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		activity.finish();
	}
}
