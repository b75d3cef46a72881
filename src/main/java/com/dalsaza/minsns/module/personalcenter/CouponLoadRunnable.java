/*
 * Ends a coupon list load. It passes the fragment's isPullRefresh flag to onRefreshComplete on the
 * refresh view, then dismisses the fragment's progress dialog.
 */
package com.dalsaza.minsns.module.personalcenter;

import com.dalsaza.minsns.commonutils.ScreenUtils;

class CouponLoadRunnable implements Runnable  {
	
	final CouponBaseFragment fragment;

	CouponLoadRunnable(CouponBaseFragment fm){
		fragment = fm;
	}

	@Override
	public void run() {
		// 设置更新模式
		fragment.refreshView.onRefreshComplete(fragment.isPullRefresh);

        // 关闭进度条
		ScreenUtils.dismissDialog(fragment.progressDialog);

	}
}
