package com.dalsaza.minsns.commonutils;

import android.os.Environment;

import com.dalsaza.minsns.constant.AppConstants;

import java.io.File;

/**
 * 启动页相关的运行时配置
 */
class AppConfig {

	/**
	 * 为 true 时启动页不再自动跳转到主页面
	 */
	static boolean skipRedirect = false;

	/**
	 * 启动页图片的缓存目录
	 */
	static File splashCacheDir = new File(Environment.getExternalStorageDirectory(), AppConstants.minisnsPath);
}
