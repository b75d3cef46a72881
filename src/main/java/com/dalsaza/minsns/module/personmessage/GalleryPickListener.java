/*
 * Gallery button handler for the photo dialog: it logs an analytics event, opens the system image
 * picker with request code 20006 and dismisses the dialog.
 */
package com.dalsaza.minsns.module.personmessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class GalleryPickListener implements View.OnClickListener {
	final PersonalInfoManager manager;
	final AlertDialog dialog;

	GalleryPickListener(PersonalInfoManager manager, AlertDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		MobclickAgent.onEvent(PersonalInfoManager.appContext, "1009");
		// onActivityResult sends the picked URI to cropPhoto under code 20006, and the crop output
		// returns under code 2000 for upload.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity)PersonalInfoManager.appContext).startActivityForResult(intent, 20006);
		dialog.dismiss();
	}
}
