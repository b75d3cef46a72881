/*
 * Cancel button handler for the photo dialog: when a dialog was given, it logs an analytics event
 * and dismisses it; with a null dialog the tap does nothing.
 */
package com.dalsaza.minsns.module.personmessage;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PhotoCancelListener implements View.OnClickListener {

	final PersonalInfoManager manager;
	final AlertDialog dialog;

	PhotoCancelListener(PersonalInfoManager manager, AlertDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			MobclickAgent.onEvent(PersonalInfoManager.appContext, "1010");
			dialog.dismiss();
		}
	}
}
