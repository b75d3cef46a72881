/*
 * Footer click handler for the comment list that loads the next page only when the footer shows a
 * failed load, so taps in any other state are ignored.
 */
package com.dalsaza.minsns.module.recommend;

import android.view.View;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

class CommentRetryClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentRetryClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 加载失败，可重试
        if (activity.footerView.getState() == RefreshFooterView.STATE_FAILED) {
            activity.onLoadMore();
        }
    }
}
