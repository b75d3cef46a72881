/*
 * Close-button handler that finishes the MiniContactPersonActivity it holds, the same action that
 * ContactBackClickListener takes.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;

class ContactCloseClickListener implements View.OnClickListener {

	final MiniContactPersonActivity activity;
	
	ContactCloseClickListener(MiniContactPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.finish();

	}
}
