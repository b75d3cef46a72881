/*
 * Ends a recommendation load by setting the fragment's pull-to-refresh spinner from its
 * isRefreshing flag and dismissing the fragment's loading dialog.
 */
package com.dalsaza.minsns.module.recommend;

import com.dalsaza.minsns.commonutils.ScreenUtils;

class RecommendFragmentLoadRunnable implements Runnable {
    final RecommendFragment fragment;

    RecommendFragmentLoadRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshView.setRefreshing(this.fragment.isRefreshing);
        ScreenUtils.dismissLoading(this.fragment.loadingDialog);
    }
}
