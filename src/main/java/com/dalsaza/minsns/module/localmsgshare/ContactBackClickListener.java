/*
 * Click handler that closes the contact-picking screen by finishing the MiniContactPersonActivity
 * it was built with.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;

class ContactBackClickListener implements View.OnClickListener {

	final MiniContactPersonActivity activity;
	
	ContactBackClickListener(MiniContactPersonActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {

		activity.finish();

	}
}
