package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

class GoodFriendsListClickListener implements View.OnClickListener {
    final GoodFriendsListActivity activity;

    GoodFriendsListClickListener(GoodFriendsListActivity goodFriendsListActivity) {
        activity = goodFriendsListActivity;
    }

    @Override
    public void onClick(View v) {
        // Loading more is only started when the footer is in state 3.
        if (activity.footerView.getState() == 3) {
            activity.onLoadMore();
        }
    }
}
