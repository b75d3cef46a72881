/*
 * Ends a collection load on the UI side. It passes the activity's isPullRefresh flag to the
 * refresh view's onRefreshComplete, then dismisses the activity's progress dialog.
 */
package com.dalsaza.minsns.module.personalcenter;

import com.dalsaza.minsns.commonutils.ScreenUtils;

class CollectionLoadRunnable implements Runnable  {
	
	final CollectionActivity activity;

	CollectionLoadRunnable(CollectionActivity act){
		activity = act;
	}

	@Override
	public void run() {
		// 设置更新模式
		activity.refreshView.onRefreshComplete(activity.isPullRefresh);
		
		// 关闭进度条
		ScreenUtils.dismissDialog(activity.progressDialog);

	}
}
