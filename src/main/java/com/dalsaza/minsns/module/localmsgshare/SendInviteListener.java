/*
 * Sends invitations for the selected contacts. The activity first builds its send list, and the
 * request goes out only if the network is up and at least one number was collected.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;

import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class SendInviteListener implements View.OnClickListener {
	final MiniInstroduceActivity activity;
	SendInviteListener(MiniInstroduceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "1032");
		// This runs before the network check, so sendPhoneNums reflects the current selection in
		// every branch.
		activity.buildSendList();

		if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			if (activity.sendPhoneNums.length() == 0) {
				ToastUtils.showToast(activity.getApplicationContext(), "请选择联系人");
			} else {
				activity.sendRecommendRequest(activity.sendPhoneNums);
			}
		} else {
			ToastUtils.showToast(activity.getApplicationContext(), "网络连接失败");
		}
	}
}
