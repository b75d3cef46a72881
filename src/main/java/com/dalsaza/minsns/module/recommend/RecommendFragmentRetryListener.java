/*
 * Footer click handler for the recommendation list that retries the next page only when the footer
 * shows a failed load, so taps in any other state do nothing.
 */
package com.dalsaza.minsns.module.recommend;

import android.view.View;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

class RecommendFragmentRetryListener implements View.OnClickListener {
    final RecommendFragment fragment;

    RecommendFragmentRetryListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 加载失败，可重试
        if (this.fragment.footerView.getState() == RefreshFooterView.STATE_FAILED) {
            this.fragment.onLoadMore();
        }
    }
}
