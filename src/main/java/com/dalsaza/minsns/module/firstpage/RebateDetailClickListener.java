/*
 * Click handler for the rebate detail list footer, which retries loading more rows after a failed
 * load.
 */
package com.dalsaza.minsns.module.firstpage;

import android.view.View;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

//底部加载失败时点击重新加载
class RebateDetailClickListener implements View.OnClickListener {

	final RebateDetailActivity activity;

	RebateDetailClickListener(RebateDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Only a failed load is retried.
		if (activity.footerView.getState() == RefreshFooterView.STATE_FAILED) {
			// This goes through the activity's normal load-more path, so a retry behaves exactly
			// like a scroll-triggered load.
			activity.onLoadMore();
		}
	}
}
