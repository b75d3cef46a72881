/*
 * Process-wide logger writing to android.util.Log under one fixed tag. The getters all return the
 * same lazily created instance, so picking a getter changes nothing. The level comes only from
 * which method is called: debug, info or error.
 */
package com.dalsaza.minsns.commonutils;

import android.util.Log;

/**
 * 日志工具类，各个get方法返回同一个日志对象
 */
public class Logger {

	private static final String TAG = "minsns";

	private static Logger logger;

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = new Logger(TAG);
		}
		return logger;
	}

	public static Logger getInstance() {
		return getLogger();
	}

	public static Logger getDefaultLogger() {
		return getLogger();
	}

	public static Logger getInfoLogger() {
		return getLogger();
	}

	public static Logger getErrorLogger() {
		return getLogger();
	}

	public static Logger getDebugLogger() {
		return getLogger();
	}

	public void debug(String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.d(tag, String.valueOf(msg));
	}

	public void info(String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void error(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Short alias that logs at error level.
	 */
	public void e(String msg) {
		error(msg);
	}
}
