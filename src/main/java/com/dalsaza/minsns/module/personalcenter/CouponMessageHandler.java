/*
 * Handles messages for a coupon fragment. Message 0 puts a new update-confirm listener on the
 * fragment's download dialog and shows it; any other code is ignored.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.os.Handler;
import android.os.Message;

class CouponMessageHandler extends Handler{
	
	final CouponBaseFragment fragment;
	
	CouponMessageHandler(CouponBaseFragment fm){
		fragment = fm;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.downloadDialog.setConfirmListener(new CouponUpdateClickListener(CouponMessageHandler.this)).show();
			break;
		default:
			break;
		}
	}
	
}
