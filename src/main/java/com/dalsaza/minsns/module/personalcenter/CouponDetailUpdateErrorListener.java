/*
 * Shows the download-failure toast when a forced download from the coupon detail screen fails. It
 * reaches the activity through the click listener and the handler it holds. The toast is skipped
 * when the activity's own activity reference is null.
 */
package com.dalsaza.minsns.module.personalcenter;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.module.update.UpdateDownloader.ForceDownloadListener;

class CouponDetailUpdateErrorListener implements ForceDownloadListener {
	
	final CouponDetailUpdateClickListener clickListener;
	
	CouponDetailUpdateErrorListener(CouponDetailUpdateClickListener listener){
		clickListener = listener;
	}

	@Override
	public void onForceDownLoadError() {
		if(clickListener.handler.activity.activity!=null){
			ToastUtils.showToast(clickListener.handler.activity.activity, clickListener.handler.activity.getResources().getString(R.string.string_download_failure));
		}
	}

}
