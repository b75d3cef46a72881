/*
 * Click handler for the business-circle list footer: a tap retries loading the next page through
 * the fragment's onLoadMore, but only while the footer shows the failed state.
 */
package com.dalsaza.minsns.module.businesscircle;

import android.view.View;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

/**
 * 底部加载更多监听
 */
class BusinessCircleClickListener implements View.OnClickListener {
    final BusinessCircleBaseFragment fragment;

    BusinessCircleClickListener(BusinessCircleBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.footerView.getState() == RefreshFooterView.STATE_FAILED) {
            fragment.onLoadMore();
        }
    }
}
