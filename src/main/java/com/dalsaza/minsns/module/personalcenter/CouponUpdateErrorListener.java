/*
 * Shows the download-failure toast when a coupon fragment's forced download fails. It reaches the
 * fragment through the click listener and the message handler.
 */
package com.dalsaza.minsns.module.personalcenter;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.module.update.UpdateDownloader.ForceDownloadListener;

class CouponUpdateErrorListener implements ForceDownloadListener {
	
	final CouponUpdateClickListener clickListener;
	
	CouponUpdateErrorListener(CouponUpdateClickListener listener){
		clickListener = listener;
	}

	@Override
	public void onForceDownLoadError() {
		// Both checks are needed because Fragment.getResources throws IllegalStateException when
		// the fragment is not attached to an activity.
		if(clickListener.handler.fragment.isAdded()&&clickListener.handler.fragment.getActivity()!=null){
			ToastUtils.showToast(clickListener.handler.fragment.getActivity(), clickListener.handler.fragment.getResources().getString(R.string.string_download_failure));
		}
	}

}
