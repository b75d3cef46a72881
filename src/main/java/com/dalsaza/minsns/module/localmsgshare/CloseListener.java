/*
 * Finishes the owning invite activity when its view is clicked, behaving exactly like
 * BackListener.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;

class CloseListener implements View.OnClickListener {
	final MiniInstroduceActivity activity;
	CloseListener(MiniInstroduceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
