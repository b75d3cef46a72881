/*
 * Closes the account screen by calling finish() on any click of its view, without going through
 * onBackPressed.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.view.View;

class MyAccountBackListener implements View.OnClickListener { 
	
	final MyAccountActivity activity;

	MyAccountBackListener(MyAccountActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish(); 
	}
}
