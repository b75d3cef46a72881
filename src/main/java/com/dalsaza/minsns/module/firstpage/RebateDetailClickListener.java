package com.dalsaza.minsns.module.firstpage;

import android.view.View;

//底部加载失败时点击重新加载
class RebateDetailClickListener implements View.OnClickListener {

	final RebateDetailActivity activity;

	RebateDetailClickListener(RebateDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Only footer state 3 (load failed) retries loading.
		if (activity.footerView.getState() == 3) {
			activity.onLoadMore();
		}
	}
}
