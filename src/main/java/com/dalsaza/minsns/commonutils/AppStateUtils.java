/*
 * Keeps one flag that says whether the friends page needs a refresh, in its own private
 * preferences file; it reads as false until it has been set.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;

/**
 * 应用状态标志
 */
public class AppStateUtils {

	/**
	 * 好友页面是否需要刷新
	 */
	public static boolean isFriendsRefreshNeeded(Context ctx) {
		return ctx.getSharedPreferences("isFriendsRefresh", Context.MODE_PRIVATE).getBoolean("isFriendsRefresh", false);
	}

	public static void setFriendsRefreshNeeded(Context ctx, boolean needRefresh) {
		// commit writes the value to disk before returning.
		ctx.getSharedPreferences("isFriendsRefresh", Context.MODE_PRIVATE).edit()
				.putBoolean("isFriendsRefresh", needRefresh).commit();
	}
}
