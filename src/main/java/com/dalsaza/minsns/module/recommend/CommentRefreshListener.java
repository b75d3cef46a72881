package com.dalsaza.minsns.module.recommend;

import com.dalsaza.minsns.view.mpullview.PullToRefreshView;

/**
 * Pull-to-refresh on the comment list delegates to the activity's onHeaderRefresh.
 */
class CommentRefreshListener implements PullToRefreshView.OnPullRefreshListener {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.onHeaderRefresh();
    }
}
