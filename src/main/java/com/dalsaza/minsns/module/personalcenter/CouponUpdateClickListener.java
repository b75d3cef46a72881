/*
 * Confirm action of a coupon fragment's download dialog. With a network, it starts the download
 * through the fragment's downloadManager and logs analytics event 1148. Without one, it shows the
 * no-network toast. The dialog is dismissed either way.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class CouponUpdateClickListener implements View.OnClickListener{
	
	final CouponMessageHandler handler;
	
	CouponUpdateClickListener(CouponMessageHandler mh){
		handler = mh;
	}

	@Override
	public void onClick(View v) {
		if(NetworkUtils.isNetworkAvailable(handler.fragment.getActivity())){
			// The error listener is set before startDownload, so a failure reported during the
			// download reaches CouponUpdateErrorListener.
			handler.fragment.updateInfo.setForceUpdateErrorListener(new CouponUpdateErrorListener(CouponUpdateClickListener.this));
			handler.fragment.downloadManager.startDownload(handler.fragment.getActivity(), handler.fragment.updateInfo, handler.fragment.rootView);
			MobclickAgent.onEvent(handler.fragment.activity, "1148");
		}else{
			ToastUtils.showToast(handler.fragment.getActivity(), handler.fragment.getResources().getString(R.string.string_netconnect_nonet));
		}
		handler.fragment.downloadDialog.dismiss();
	}

}
