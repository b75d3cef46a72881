/*
 * Process-wide holder for one loading dialog, created lazily under the class lock. hideLoading
 * closes the held dialog through ScreenUtils and drops the reference.
 */
package com.dalsaza.minsns.commonutils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局加载框管理
 */
public class LoadingDialogManager {

	private static LoadingDialogManager instance;

	private ProgressDialog loadingDialog;

	private LoadingDialogManager() {
	}

	public static synchronized LoadingDialogManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoadingDialogManager();
		}
		return instance;
	}

	/**
	 * 关闭正在显示的加载框
	 */
	public void hideLoading() {
		ScreenUtils.dismissDialog(loadingDialog);
		// Clearing the reference makes a second hideLoading a no-op.
		loadingDialog = null;
	}
}
