/*
 * Footer click handler for the message type screen. It retries loading more items through the
 * activity's onLoadMore. In any other footer state the click does nothing.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

/**
 * 底部视图处于可加载状态时加载更多
 */
class TypeClickListener implements View.OnClickListener {
    final MessageTypeActivity activity;

    TypeClickListener(MessageTypeActivity messagetypeactivity) {
        this.activity = messagetypeactivity;
    }

    @Override
    public void onClick(View v) {
        // More is loaded only after a failed load.
        if (activity.footerView.getState() == RefreshFooterView.STATE_FAILED) {
            activity.onLoadMore();
        }
    }
}
