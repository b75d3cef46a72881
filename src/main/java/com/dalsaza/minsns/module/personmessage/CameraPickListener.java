/*
 * Camera button handler for the dialog built by PersonalInfoManager.showPhotoDialog: it logs an
 * analytics event, starts the system camera with request code 20005 and closes the dialog.
 */
package com.dalsaza.minsns.module.personmessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.dalsaza.minsns.commonutils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class CameraPickListener implements View.OnClickListener {
	final PersonalInfoManager manager;
	final AlertDialog dialog;

	CameraPickListener(PersonalInfoManager manager, AlertDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		MobclickAgent.onEvent(PersonalInfoManager.appContext, "1008");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage no output file is requested. onActivityResult rebuilds this same
		// file path when the camera returns code 20005 with no data intent.
		if (FileUtils.isExternalStorageMounted()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "hmlphoto.jpg")));
		}
		((Activity)PersonalInfoManager.appContext).startActivityForResult(intent, 20005);
		dialog.dismiss();
	}
}
