/*
 * Compile-time build constants: debug off, release build, package name, version suffix, an empty
 * flavor and a retry count of 8.
 */
package com.dalsaza.minsns;

public final class AppConfig {
	//控制是否是debug模式的标志
	public static final boolean DEBUG = false;

	public static final String APP_PACKAGE = "com.dalsaza.minsns";
	
	public static final String BUILD_TYPE = "release";
	
	public static final String VERSION_SUFFIX = "_1021a";

	public static final int RETRY_COUNT = 8;

	public static final String FLAVOR = "";
}
