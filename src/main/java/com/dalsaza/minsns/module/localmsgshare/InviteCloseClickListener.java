/*
 * Close-button handler for InviteActivity that records an analytics event against the activity's
 * activity field and then finishes the screen.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class InviteCloseClickListener implements View.OnClickListener {

	final InviteActivity activity;
	
	InviteCloseClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		MobclickAgent.onEvent(activity.activity, "1023");
		activity.finish();
	}

}
