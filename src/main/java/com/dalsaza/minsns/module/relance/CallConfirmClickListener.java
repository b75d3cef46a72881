package com.dalsaza.minsns.module.relance;

import android.view.View;

import com.dalsaza.minsns.view.BaseAlertDialog;

/**
 * Confirm handler for the call dialog. It closes the dialog and does nothing else with the stored
 * listener.
 */
class CallConfirmClickListener implements View.OnClickListener {

	final CallClickListener callClickListener;
	final BaseAlertDialog dialog;

	CallConfirmClickListener(CallClickListener callClickListener,
							 BaseAlertDialog dlg) {
		this.callClickListener = callClickListener;
		this.dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
