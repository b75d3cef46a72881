/*
 * Title-bar back handler for ModifyNikeNameActivity that closes it without a result, so the shown
 * nickname stays unchanged.
 */
package com.dalsaza.minsns.module.personmessage;

import android.view.View;

class NikeNameBackListener implements View.OnClickListener {
	final ModifyNikeNameActivity activity;

	NikeNameBackListener(ModifyNikeNameActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		activity.finish();
	}
}
