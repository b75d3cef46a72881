/*
 * This class adds one method to ApiRequester: it cancels the pending friends-list request by its
 * tag through the shared RequestManager.
 */
package com.dalsaza.minsns.module.goodfriends;

import com.dalsaza.minsns.commonutils.ApiRequester;

import app.net.RequestManager;

/**
 * 好友页面的请求工具，即ApiRequester，另可取消未完成的好友列表请求
 */
public class HomePageLoader extends ApiRequester {

	/**
	 * 取消好友列表请求，页面销毁后不再回调
	 */
	public void cancelRequests() {
		// Only requests registered under this tag are cancelled; other requests from this loader
		// keep running.
		RequestManager.getInstance().cancelRequest("com_cmall_groupcenter_account_api_ApiShowAccountFriendsList");
	}
}
