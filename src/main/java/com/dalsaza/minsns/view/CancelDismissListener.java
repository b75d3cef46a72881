/*
 * Click listener that dismisses the dialog it was built with; BaseAlertDialog uses it as the
 * cancel button's default.
 */
package com.dalsaza.minsns.view;

import android.view.View;

class CancelDismissListener implements View.OnClickListener {
	final BaseAlertDialog dialog;

	CancelDismissListener(BaseAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
