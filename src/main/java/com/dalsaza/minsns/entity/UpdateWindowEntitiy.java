/*
 * Parameters for the update download window: download URL, app name, target file name, and a
 * listener for a failed forced download. Each value is stored exactly as its setter receives it.
 */
package com.dalsaza.minsns.entity;

import com.dalsaza.minsns.module.update.UpdateDownloader.ForceDownloadListener;

/**
 * 下载更新窗口的参数
 *
 */
public class UpdateWindowEntitiy {

	/**
	 * 下载地址
	 */
	private String downLoadUrl;

	/**
	 * 应用名称
	 */
	private String appName;

	/**
	 * 文件名
	 */
	private String fileName;

	/**
	 * 下载失败时的回调
	 */
	private ForceDownloadListener forceUpdateErrorListener;

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setShowUI(boolean showUI) {
	}

	public ForceDownloadListener getForceUpdateErrorListener() {
		return forceUpdateErrorListener;
	}

	/**
	 * The listener is held by reference and stays null until set, so code reading it back must
	 * handle null.
	 */
	public void setForceUpdateErrorListener(ForceDownloadListener forceUpdateErrorListener) {
		this.forceUpdateErrorListener = forceUpdateErrorListener;
	}
}
