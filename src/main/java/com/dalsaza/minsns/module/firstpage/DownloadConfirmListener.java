/*
 * Confirm-button handler for the download prompt. It starts the APK download through the shared
 * AppStartManager and then closes the prompt.
 */
package com.dalsaza.minsns.module.firstpage;

import android.app.Activity;
import android.view.View;

import com.dalsaza.minsns.entity.UpdateWindowEntitiy;
import com.dalsaza.minsns.view.BaseAlertDialog;

/**
 * 下载提示框的确定按钮：开始下载并关闭提示框。
 */
class DownloadConfirmListener implements View.OnClickListener {

	final AppStartManager manager;
	final Activity activity;
	final UpdateWindowEntitiy updateInfo;
	final BaseAlertDialog dialog;

	DownloadConfirmListener(AppStartManager manager, Activity activity, UpdateWindowEntitiy updateInfo,
			BaseAlertDialog dialog) {
		this.manager = manager;
		this.activity = activity;
		this.updateInfo = updateInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// startDownload catches its own errors, so the dialog is dismissed even when the download
		// could not be queued.
		manager.startDownload(activity, updateInfo, null);
		dialog.dismiss();
	}
}
