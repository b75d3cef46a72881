package com.dalsaza.minsns.module.personalcenter;

import android.view.View;

//刷新重新加载按钮点击事件
class CollectionRefreshListener implements View.OnClickListener {
	
	final CollectionActivity activity;
	
	CollectionRefreshListener(CollectionActivity act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Only state 3 of the footer retries loading, so taps in other states are ignored.
		if (activity.footerView.getState() == 3) {
			activity.onLoadMore();
		}
	}
}
