/*
 * Confirm action of the coupon detail download dialog. If the network is available, it starts the
 * download through the activity's helper and logs analytics event 1154. Otherwise it shows the
 * no-network toast. The dialog is dismissed in both cases.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class CouponDetailUpdateClickListener implements View.OnClickListener{
	
	final CouponDetailMessageHandler handler;
	
	CouponDetailUpdateClickListener(CouponDetailMessageHandler mh){
		handler = mh;
	}

	@Override
	public void onClick(View v) {
		if(NetworkUtils.isNetworkAvailable(handler.activity.activity)){
			// The error listener is registered on updateInfo before startDownload, so it is
			// already in place when the download begins.
			handler.activity.updateInfo.setForceUpdateErrorListener(new CouponDetailUpdateErrorListener(CouponDetailUpdateClickListener.this));
			handler.activity.downloadHelper.startDownload(handler.activity.activity, handler.activity.updateInfo, handler.activity.rootView);
			MobclickAgent.onEvent(handler.activity.activity, "1154");
		}else{
			ToastUtils.showToast(handler.activity.activity, handler.activity.getResources().getString(R.string.string_netconnect_nonet));
		}
		handler.activity.downloadDialog.dismiss();
	}

}
