/*
 * Handles messages for the coupon detail screen. Message 0 attaches a new update-confirm listener
 * to the activity's download dialog and shows it; other codes do nothing.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.os.Handler;
import android.os.Message;

class CouponDetailMessageHandler extends Handler {
	
	final CouponDetailActivity activity;
	
	CouponDetailMessageHandler(CouponDetailActivity act){
		activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.downloadDialog.setConfirmListener(new CouponDetailUpdateClickListener(CouponDetailMessageHandler.this)).show();
			break;
		}
	}
}
