package com.dalsaza.minsns.module.relance;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalsaza.minsns.view.BaseAlertDialog;

/**
 * Confirm handler for the call dialog: closes the dialog and opens the dialer with the number.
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
		try {
			callClickListener.relance.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callClickListener.phoneNumber)));
		} catch (ActivityNotFoundException e) {
			// 没有可拨号的应用
		}
	}
}
