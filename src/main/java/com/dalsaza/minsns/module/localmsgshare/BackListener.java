/*
 * Finishes the owning invite activity when the bound view is clicked, returning to the previous
 * screen.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.view.View;

class BackListener implements View.OnClickListener {
	final MiniInstroduceActivity activity;
	BackListener(MiniInstroduceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
