/*
 * Sends any click on its view to CouponActivity.onBackPressed, just like the system back key.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.view.View;

class CouponBackListener implements View.OnClickListener { 
	
	final CouponActivity activity;
	
	CouponBackListener(CouponActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
