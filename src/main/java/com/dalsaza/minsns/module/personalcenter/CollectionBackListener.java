/*
 * Forwards any click on its view to CollectionActivity.onBackPressed, so the view acts like the
 * system back key.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.view.View;

class CollectionBackListener implements View.OnClickListener { 
	
	final CollectionActivity activity;
	
	CollectionBackListener(CollectionActivity act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
