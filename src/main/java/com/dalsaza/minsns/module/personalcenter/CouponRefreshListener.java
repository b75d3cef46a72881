package com.dalsaza.minsns.module.personalcenter;

import android.view.View;

//刷新重新加载按钮点击事件
class CouponRefreshListener implements View.OnClickListener {
	
	final CouponBaseFragment fragment;
	
	CouponRefreshListener(CouponBaseFragment fm){
		fragment = fm;
	}
	
	@Override
	public void onClick(View v) {
		// Only footer state 3 starts another load, so other taps do nothing.
		if (fragment.footerView.getState() == 3) {
			fragment.onLoadMore();
		}
	}
}
