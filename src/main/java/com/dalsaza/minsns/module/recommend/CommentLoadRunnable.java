/*
 * Ends a comment load by setting the pull-to-refresh spinner from the activity's isRefreshing flag
 * and dismissing its loading dialog.
 */
package com.dalsaza.minsns.module.recommend;

import com.dalsaza.minsns.commonutils.ScreenUtils;

class CommentLoadRunnable implements Runnable {
    final CommentActivity activity;

    CommentLoadRunnable(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshView.setRefreshing(this.activity.isRefreshing);
        ScreenUtils.dismissLoading(this.activity.loadingDialog);
    }
}
