package com.dalsaza.minsns.module.personalcenter;

import android.view.View;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

//刷新重新加载按钮点击事件
class CollectionRefreshListener implements View.OnClickListener {
	
	final CollectionActivity activity;
	
	CollectionRefreshListener(CollectionActivity act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Only a failed load is retried, so taps in other states are ignored.
		if (activity.footerView.getState() == RefreshFooterView.STATE_FAILED) {
			activity.onLoadMore();
		}
	}
}
