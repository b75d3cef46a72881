/*
 * This class holds the listener type for reporting that a forced update download failed.
 */
package com.dalsaza.minsns.module.update;

/**
 * 应用下载更新
 */
public class UpdateDownloader {

	/**
	 * 下载失败回调
	 */
	public interface ForceDownloadListener {
		void onForceDownLoadError();
	}
}
