/*
 * Base for objects exposed to WebView JavaScript: subclasses supply the two JavascriptInterface
 * methods and can call openNativeScreen to turn a type string from the page into a native screen.
 * Each known type maps to one activity started with a plain intent, except two that need special
 * handling.
 */
package com.dalsaza.minsns;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dalsaza.minsns.module.firstpage.AccountDetailActivity;
import com.dalsaza.minsns.module.firstpage.MainActivity;
import com.dalsaza.minsns.module.firstpage.PropertyDetailActivity;
import com.dalsaza.minsns.module.firstpage.RebateDetailActivity;
import com.dalsaza.minsns.module.goodfriends.GoodFriendsListActivity;
import com.dalsaza.minsns.module.localmsgshare.InviteActivity;
import com.dalsaza.minsns.module.personalcenter.CollectionActivity;
import com.dalsaza.minsns.module.personalcenter.MyAccountActivity;
import com.dalsaza.minsns.module.relance.NotificationSettingActivity;

import app.constants.StringConstants;

/**
 * JS接口至Android调用
 * 
 */
public abstract class JsBridge {

	/**
	 * JS调用，通知Android端
	 * 
	 */
	@JavascriptInterface
	public abstract void notifyOnAndroid(String param);

	/**
	 * JS调用获取，SQ码
	 * 
	 * @return SQ码
	 */
	@JavascriptInterface
	public abstract String getSQNum();

	/**
	 * 打开H5通知的类型所对应的原生界面
	 * 
	 * @return 有对应界面时true
	 */
	protected boolean openNativeScreen(final Activity activity, String type) {
		// Stays null when type matches none of the constants, including a null type, since each
		// check calls equals on the constant.
		Class<?> screen = null;
		if (StringConstants.ABOUT_PUSH_ACTION.equals(type)) {
			screen = NotificationSettingActivity.class;
		} else if (StringConstants.FAVORITES_ACTION.equals(type)) {
			screen = CollectionActivity.class;
		} else if (StringConstants.REBATE_DETAIL_ACTION.equals(type)) {
			screen = RebateDetailActivity.class;
		} else if (StringConstants.PROPERTY_DETAIL_ACTION.equals(type)) {
			screen = PropertyDetailActivity.class;
		} else if (StringConstants.ACCOUNT_DETAIL_ACTION.equals(type)) {
			screen = AccountDetailActivity.class;
		} else if (StringConstants.MY_ACCOUNT_ACTION.equals(type)) {
			screen = MyAccountActivity.class;
		} else if (StringConstants.INVITE_ACTION.equals(type)) {
			screen = InviteActivity.class;
		} else if (StringConstants.MY_FRIENDS_ACTION.equals(type)) {
			// 通讯录：我的推荐人和一度好友
			activity.startActivity(new Intent(activity, GoodFriendsListActivity.class)
					.putExtra(StringConstants.GOODFRIEND_LIST_FROM_KEY, "0"));
			// Returns early because this screen is started here with the extra "0" rather than
			// through the plain intent below.
			return true;
		} else if (StringConstants.PERSONAL_CENTER_ACTION.equals(type) && activity instanceof MainActivity) {
			// 个人中心是主界面的标签页
			activity.runOnUiThread(new Runnable() {
				// The tab switch is posted to the UI thread because JavascriptInterface calls
				// arrive on a WebView background thread; index 3 is the personal center tab.
				@Override
				public void run() {
					((MainActivity) activity).selectTab(3);
				}
			});
			return true;
		}
		// Unknown types, and the personal center type from any activity other than MainActivity,
		// end here with false so the caller can handle them.
		if (screen == null) {
			return false;
		}
		activity.startActivity(new Intent(activity, screen));
		return true;
	}

}
