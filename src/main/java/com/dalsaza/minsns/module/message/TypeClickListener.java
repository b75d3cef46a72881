package com.dalsaza.minsns.module.message;

import android.view.View;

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
        // More is loaded only when the footer state is 3.
        if (activity.footerView.getState() == 3) {
            activity.onLoadMore();
        }
    }
}
