/*
 * Opens the contact picker for a result with request code 123, passing the current intent contacts
 * as a Serializable extra.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

class PickContactListener implements View.OnClickListener {
	final MiniInstroduceActivity activity;
	PickContactListener(MiniInstroduceActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "1029");
		Intent intent = new Intent(activity.getApplicationContext(), MiniContactPersonActivity.class);
		intent.putExtra("returnContact", (Serializable) activity.intentContacts);
		activity.startActivityForResult(intent, 123);
		// startActivityForResult returns at once, so this sync runs before the picker has returned
		// anything.
		activity.syncSelection();
	}
}
