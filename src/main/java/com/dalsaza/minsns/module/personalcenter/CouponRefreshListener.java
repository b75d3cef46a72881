package com.dalsaza.minsns.module.personalcenter;

import android.view.View;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

//刷新重新加载按钮点击事件
class CouponRefreshListener implements View.OnClickListener {
	
	final CouponBaseFragment fragment;
	
	CouponRefreshListener(CouponBaseFragment fm){
		fragment = fm;
	}
	
	@Override
	public void onClick(View v) {
		// Only a failed load starts another load, so other taps do nothing.
		if (fragment.footerView.getState() == RefreshFooterView.STATE_FAILED) {
			fragment.onLoadMore();
		}
	}
}
