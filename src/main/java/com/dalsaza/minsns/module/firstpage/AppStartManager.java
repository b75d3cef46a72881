/*
 * Handles app updates. It sends the version-check request, builds the update prompt, and hands the
 * new APK download to the system DownloadManager. There are two paths to startDownload:
 * showUpdateWindow calls it directly, while installApp first shows a dialog whose confirm button
 * calls it through DownloadConfirmListener. Any error while starting the download goes to the
 * update info's force-update error listener, if one is set.
 */
package com.dalsaza.minsns.module.firstpage;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.dalsaza.minsns.entity.UpdateWindowEntitiy;
import com.dalsaza.minsns.entity.requestentity.BaseRequestEntity;
import com.dalsaza.minsns.entity.responseentity.UpdateResponseEntity;
import com.dalsaza.minsns.view.BaseAlertDialog;

import app.net.ApiCallback;
import app.net.RequestManager;

/**
 * 应用更新与下载管理：版本检查、更新提示框和交给系统DownloadManager的下载。
 */
public class AppStartManager {

	/**
	 * The single shared instance, created on the first call to getInstance and returned on every
	 * later call.
	 */
	private static AppStartManager instance;

	private AppStartManager() {
	}

	public static AppStartManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AppStartManager();
		}
		return instance;
	}

	/**
	 * 创建提示框
	 * 
	 * @param title 标题
	 * @param cancelText 取消按钮文字
	 * @param confirmText 确定按钮文字
	 * @param content 内容
	 */
	public BaseAlertDialog createUpdateDialog(Context context, String title, String cancelText, String confirmText,
			String content) {
		// Chains the builder setters on a new BaseAlertDialog. The dialog is returned without
		// being shown, so the caller can set listeners and show it later, as installApp does.
		return BaseAlertDialog.create(context).setDialogTitle(title).setCancelText(cancelText)
				.setConfirmText(confirmText).setContent(content);
	}

	/**
	 * 请求服务器检查版本，结果回调到callback
	 */
	public void requestVersionCheck(Context context, RequestManager requestManager, ApiCallback callback) {
		// Sends an empty BaseRequestEntity to the version API and asks for the reply as an
		// UpdateResponseEntity. The caller's callback receives the outcome.
		requestManager.request(context, "com_cmall_newscenter_api_VersionAppMsg", new BaseRequestEntity(),
				UpdateResponseEntity.class, callback, true, true);
	}

	/**
	 * 下载新版本应用
	 */
	public void showUpdateWindow(Activity activity, UpdateWindowEntitiy updateInfo, View location) {
		startDownload(activity, updateInfo, location);
	}

	/**
	 * 显示下载提示框，确定后开始下载
	 */
	public void installApp(Activity activity, UpdateWindowEntitiy updateInfo, BaseAlertDialog dialog) {
		// Wires the confirm button to start the download and close the dialog, then shows the
		// dialog. The dialog must already be created, for example by createUpdateDialog.
		dialog.setConfirmListener(new DownloadConfirmListener(this, activity, updateInfo, dialog)).show();
	}

	/**
	 * 把下载交给系统DownloadManager，文件保存为应用下载目录中的 fileName.apk；无法开始时回调下载失败。
	 */
	public void startDownload(Activity activity, UpdateWindowEntitiy updateInfo, View location) {
		try {
			// Uri.parse throws on a null download URL. The catch below turns that into the failure
			// callback.
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.getDownLoadUrl()));
			request.setTitle(updateInfo.getAppName());
			// Setting the APK MIME type tells the download system how to treat the finished file.
			request.setMimeType("application/vnd.android.package-archive");
			// Saves the file in the Downloads folder of the app's external files directory as
			// fileName plus ".apk". For example, a fileName of app becomes app.apk.
			request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
					updateInfo.getFileName() + ".apk");
			DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			// The download is only queued here. The method returns at once, and the system carries
			// out the download in the background.
			downloadManager.enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
			// The error listener is optional. Without one, a failure is only printed to the log.
			if (updateInfo.getForceUpdateErrorListener() != null) {
				updateInfo.getForceUpdateErrorListener().onForceDownLoadError();
			}
		}
	}
}
