/*
 * Handler that ignores message contents: on any message it loads contacts when a network
 * connection exists, and otherwise shows the activity's no-network state.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.os.Handler;
import android.os.Message;

import com.dalsaza.minsns.commonutils.NetworkUtils;

class ContactLoadHandler extends Handler {

	final MiniContactPersonActivity activity;
	
	ContactLoadHandler(MiniContactPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (NetworkUtils.isNetworkConnected(activity)) {
			activity.loadContacts();
		} else {
			activity.showNoNetwork();
		}
	}
}
