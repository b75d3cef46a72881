/*
 * Click handler for the list footer that starts loading the next page through the activity's
 * onLoadMore. Clicks while the footer is idle, loading or finished do nothing, which keeps
 * duplicate load requests from starting.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;
import com.dalsaza.minsns.view.mpullview.RefreshFooterView;

class GoodFriendsListClickListener implements View.OnClickListener {
    final GoodFriendsListActivity activity;

    GoodFriendsListClickListener(GoodFriendsListActivity goodFriendsListActivity) {
        activity = goodFriendsListActivity;
    }

    @Override
    public void onClick(View v) {
        // Loading more is only started when loading has failed.
        if (activity.footerView.getState() == RefreshFooterView.STATE_FAILED) {
            activity.onLoadMore();
        }
    }
}
