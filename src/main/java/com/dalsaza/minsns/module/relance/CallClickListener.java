/*
 * Shows a confirm dialog for calling customer service. On each click it picks the number from the
 * activity's serviceTel, or uses a fixed default when that is empty. It then wires the call button
 * to CallConfirmClickListener, which reads phoneNumber at the moment it is pressed.
 */
package com.dalsaza.minsns.module.relance;

import android.text.TextUtils;
import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.view.BaseAlertDialog;

class CallClickListener implements View.OnClickListener{

	final Relance relance;
	String phoneNumber;

	CallClickListener(Relance relance) {
		this.relance = relance;

		phoneNumber = "";
	}

	@Override
	public void onClick(View v) {

		if (!TextUtils.isEmpty(relance.serviceTel)) {
			// A number that already has a dash, or isn't ten characters long, passes through
			// unchanged. Otherwise it is split 3-3-4, so "8005550199" becomes "800-555-0199".
			if (relance.serviceTel.contains("-") || relance.serviceTel.length() != 10 ) {
				phoneNumber = relance.serviceTel;
			} else {
				phoneNumber = relance.serviceTel.substring(0,3) +"-"+relance.serviceTel.substring(3,6)+"-"+relance.serviceTel.substring(6);
			}
		} else {
			phoneNumber = "400-555-0100";
		}



		BaseAlertDialog dlg = relance.appStartManager.createUpdateDialog(
				relance,
				relance.getResources().getString(
						R.string.string_relance_calltittle),
				relance.getResources().getString(R.string.string_cancle),
				relance.getResources().getString(
						R.string.string_relance_callbtncall),
				relance.getResources().getString(
						R.string.string_relance_callcontent) + phoneNumber);
		dlg.setConfirmBackground(relance.getResources().getDrawable(
				R.drawable.base_dialog_btn_confirm_selector));
		dlg.setCancelable(true);

		// The call button dials the number.
		dlg.setButtonsVisible(true).setConfirmListener(
				new CallConfirmClickListener(this, dlg));

		dlg.show();
	}
}
